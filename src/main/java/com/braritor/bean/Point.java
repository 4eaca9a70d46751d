/*
 * Holds a point's latitude and longitude, exposed only through two getters.
 */
package com.braritor.bean;

/**
 * A point on the map (Baidu coordinates).
 */
public class Point {

    private double lat;

    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
