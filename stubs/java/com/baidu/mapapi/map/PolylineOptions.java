// Stand-in for the Baidu Map SDK's PolylineOptions: a line through points, as a plain Overlay on the
// map (the stand-in map draws nothing, so its settings change nothing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        return this;
    }

    @Override
    Overlay create() {
        return new Overlay(this);
    }
}
