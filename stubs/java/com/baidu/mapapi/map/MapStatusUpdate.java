// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change a BaiduMap applies to its status
// (NaN/null parts leave the map's value; bounds, when set, decide centre and zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom, rotate;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, float rotate, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.bounds = bounds;
    }
}
