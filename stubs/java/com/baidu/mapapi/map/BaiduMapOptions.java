// Stand-in for the Baidu Map SDK's BaiduMapOptions: the start state a SupportMapFragment gives its map.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    MapStatus mapStatus;
    boolean compass = true, overlookingGestures = true, scaleControl = true;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }

    /** The stand-in map shows no zoom buttons. */
    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }
}
