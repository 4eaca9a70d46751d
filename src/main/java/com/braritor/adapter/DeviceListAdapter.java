/*
 * Shows facilities as two-line rows: the name on top and, below it, a distance text from GeoUtil
 * measured from the location passed with the data. setData replaces the list and the location
 * together and redraws. Each getView recomputes the distance, so rows always follow the last
 * location given.
 */
package com.braritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.braritor.GeoUtil;
import com.braritor.data.guide.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Facilities with their distance from the user.
 */
public class DeviceListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before setData. The list passed in is kept as it is, not
     * copied, and must not be null because getCount reads its size.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    private BDLocation location;

    public DeviceListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<DeviceInfo> devices, BDLocation location) {
        this.devices = devices;
        this.location = location;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a new list is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old texts, so both text views are always set below.
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        DeviceInfo device = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(GeoUtil.getDistanceText(location, device.getPosition()));
        return view;
    }
}
