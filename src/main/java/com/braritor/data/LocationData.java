/*
 * One shared instance, created when the class loads, holds the last latitude and longitude.
 * setMyLocation overwrites both from a fix and ignores a null one.
 */
package com.braritor.data;

import com.baidu.location.BDLocation;

/**
 * The user's last known position.
 */
public class LocationData {

    private static final LocationData instance = new LocationData();

    /**
     * Both read 0 until the first non-null fix arrives.
     */
    private double lat;

    private double lng;

    public static LocationData getInstance() {
        return instance;
    }

    public void setMyLocation(BDLocation location) {
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
