/*
 * Keeps the auto-play state in the switch view's selected flag. updateSwitch sets that flag and
 * whether a key is required, and the key flag decides what a tap does: with a key required the
 * dialog closes and calls needKeyCheck; otherwise the switch toggles and reports. Call
 * updateSwitch before showing the dialog.
 */
package com.braritor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braritor.slidemenuframe.R;

/**
 * The auto-play switch and the accuracy of the location. While a key is required the switch
 * asks for the purchase instead of switching.
 */
public class LocControlDialog extends Dialog {

    public interface OnSwitchedListener {
        void onSwitched(boolean isOpen);

        void needKeyCheck();
    }

    private final View autoPlay;
    private boolean keyRequired;
    private OnSwitchedListener listener;

    public LocControlDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loc_control);
        autoPlay = findViewById(R.id.loc_switch);
        autoPlay.setOnClickListener(v -> {
            if (keyRequired) {
                dismiss();
                if (listener != null) listener.needKeyCheck();
            } else {
                // Toggles before reporting, so onSwitched receives the new state: a switch that
                // was off reports true.
                v.setSelected(!v.isSelected());
                if (listener != null) listener.onSwitched(v.isSelected());
            }
        });
    }

    public void setOnSwitchedListener(OnSwitchedListener listener) {
        this.listener = listener;
    }

    public void updateSwitch(boolean autoPlay, boolean keyRequired) {
        this.autoPlay.setSelected(autoPlay);
        this.keyRequired = keyRequired;
    }

    /**
     * Math.round gives the nearest whole number for the format; for example, a radius of 12.5
     * shows as 13 and 12.4 shows as 12.
     */
    public void updateGpsView(float radius) {
        ((TextView) findViewById(R.id.loc_gps)).setText(getContext().getString(R.string.panels_gps_radius, Math.round(radius)));
    }
}
