/*
 * Measures straight-line distances between map points and formats them for display.
 */
package com.braritor;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * Distances on the map.
 */
public class GeoUtil {

    /** The distance between two points, in metres. */
    public static double getDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        // With a one-element array, the platform writes only the distance in metres.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    /** The distance from the user as shown on the panels ("350米", "1.2公里"); none without a fix. */
    public static String getDistanceText(BDLocation location, LatLng to) {
        if (location == null || to == null) {
            return "";
        }
        double metres = getDistance(new LatLng(location.getLatitude(), location.getLongitude()), to);
        // Below 1000 m the metres are rounded to a whole number, so 999.6 m still shows in metres,
        // as 1000. From 1000 m the text shows kilometres with one decimal, so 1234 m becomes 1.2,
        // formatted with the default locale.
        return metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000);
    }
}
