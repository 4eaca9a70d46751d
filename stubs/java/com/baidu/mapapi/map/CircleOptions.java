// Stand-in for the Baidu Map SDK's CircleOptions: a filled circle, as a plain Overlay on the map (the
// stand-in map draws nothing, so its settings change nothing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(int radius) {
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        return this;
    }

    @Override
    Overlay create() {
        return new Overlay(this);
    }
}
