/*
 * A mutable city record: id, name and centre coordinates, each with a plain getter and setter.
 */
package com.braritor.data;

/**
 * A city of the guide: its id, name and centre.
 */
public class GlobalCity {

    private int id;

    private String city;

    /**
     * An unset centre reads as 0, 0, which a caller cannot tell apart from a real point at those
     * coordinates.
     */
    private double lat;

    private double lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
