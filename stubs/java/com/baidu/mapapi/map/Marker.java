// Stand-in for the Baidu Map SDK's Marker: a point overlay made from MarkerOptions (icon and rotation
// change nothing on the stand-in map, which draws nothing).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;

    Marker(MarkerOptions options) {
        super(options);
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setRotate(float rotate) {
    }

    public Bundle getExtraInfo() {
        return ((MarkerOptions) options).extraInfo;
    }

    /** Moves the marker above the other overlays of its map. */
    public void setToTop() {
        if (map != null) {
            map.overlays.remove(this);
            map.overlays.add(this);
        }
    }
}
