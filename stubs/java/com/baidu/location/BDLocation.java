// Stand-in for the Baidu location SDK's BDLocation: one position fix (bd09ll) with its accuracy
// radius in metres and the city/district of the address. LocationClient fills it.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    float radius;
    String city, district;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
