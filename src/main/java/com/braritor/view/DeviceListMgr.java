/*
 * A list view with the same two toggles as the bottom bar: initData keeps the facilities, and
 * setData sets the toggles and gives the adapter the subset that matches them, along with the
 * location. The toggles only report their states; the list changes only when setData is called
 * again.
 */
package com.braritor.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.braritor.adapter.DeviceListAdapter;
import com.braritor.bean.ConsumptionBean;
import com.braritor.data.guide.DeviceInfo;
import com.braritor.slidemenuframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of facilities with their distance: the facilities while show is on and the toilets
 * while isWc is on, each switched here as on the bottom bar.
 */
public class DeviceListMgr extends FrameLayout {

    public interface OnViewClickListener {
        void onViewCheckedChanged(View view, boolean show, boolean isWc);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final View traffic, door;
    private final DeviceListAdapter adapter;
    private List<DeviceInfo> devices = new ArrayList<>();
    private OnViewClickListener listener;

    public DeviceListMgr(Context context) {
        super(context);
        inflate(context, R.layout.view_device_list_mgr, this);
        traffic = findViewById(R.id.device_traffic);
        door = findViewById(R.id.device_door);
        ListView list = findViewById(R.id.device_list);
        adapter = new DeviceListAdapter(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            if (listener != null) listener.onItemClick(parent, v, position, id);
        });
        // One listener for both toggles: the clicked one flips first, then both states are
        // reported.
        View.OnClickListener toggle = v -> {
            v.setSelected(!v.isSelected());
            if (listener != null) listener.onViewCheckedChanged(v, traffic.isSelected(), door.isSelected());
        };
        traffic.setOnClickListener(toggle);
        door.setOnClickListener(toggle);
    }

    public void initData(List<DeviceInfo> devices, List<ConsumptionBean> consumptions) {
        // A null list becomes empty, so setData can always walk it; the consumptions are not kept.
        this.devices = devices == null ? new ArrayList<>() : devices;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(BDLocation location, boolean show, boolean isWc) {
        traffic.setSelected(show);
        door.setSelected(isWc);
        List<DeviceInfo> shown = new ArrayList<>();
        for (DeviceInfo device : devices) {
            // A toilet is shown only while isWc is on and any other facility only while show is
            // on; with both off the list is empty.
            if (device.isWc() ? isWc : show) {
                shown.add(device);
            }
        }
        // The filtered list is new on each call, so the stored devices are never changed.
        adapter.setData(shown, location);
    }
}
