/*
 * Two toggle buttons, for facilities and toilets, keep their on state as the view's selected flag;
 * each click flips one and reports both states to the listener together with the view. The
 * location and list buttons only report, the list one with the current states.
 */
package com.braritor.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.braritor.slidemenuframe.R;

/**
 * The bottom bar of the facilities: locating the user, the switches of the facilities and of the
 * toilets shown (show, isWc) and the list of facilities.
 */
public class DeviceBottomMgr extends FrameLayout {

    public interface OnViewClickListener {
        void deviceLocClick(View view);

        void deviceTrafficClick(View view, boolean checked, boolean isWc);

        void deviceDoorClick(View view, boolean checked, boolean isWc);

        void deviceFrameClick(View view, boolean deviceMode, boolean isWc);
    }

    private final View traffic, door;
    private OnViewClickListener listener;

    public DeviceBottomMgr(Context context) {
        super(context);
        inflate(context, R.layout.view_device_bottom_mgr, this);
        traffic = findViewById(R.id.device_traffic);
        door = findViewById(R.id.device_door);
        // Starts with facilities on and toilets off; this runs before the listeners are set, so
        // nothing is reported.
        setData(true, false);
        findViewById(R.id.device_loc).setOnClickListener(v -> {
            if (listener != null) listener.deviceLocClick(v);
        });
        traffic.setOnClickListener(v -> {
            // The flag is flipped before the callback, so checked is the new state.
            v.setSelected(!v.isSelected());
            if (listener != null) listener.deviceTrafficClick(v, v.isSelected(), door.isSelected());
        });
        door.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            // Here checked is the facilities state and isWc the new toilet state, just as in the
            // traffic callback.
            if (listener != null) listener.deviceDoorClick(v, traffic.isSelected(), v.isSelected());
        });
        findViewById(R.id.device_frame).setOnClickListener(v -> {
            // The list button changes nothing and passes the current facilities state as
            // deviceMode.
            if (listener != null) listener.deviceFrameClick(v, traffic.isSelected(), door.isSelected());
        });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(boolean show, boolean isWc) {
        traffic.setSelected(show);
        // Setting the states from code does not call the listener.
        door.setSelected(isWc);
    }
}
