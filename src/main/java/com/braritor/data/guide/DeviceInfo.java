/*
 * Adds map coordinates to the model facility, keeping its id, name, type and isWc. getPosition
 * builds a new LatLng on every call.
 */
package com.braritor.data.guide;

import com.baidu.mapapi.model.LatLng;

/**
 * A facility with its place on the map.
 */
public class DeviceInfo extends com.braritor.data.model.DeviceInfo {

    private double lat;

    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }
}
