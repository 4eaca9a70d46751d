// Stand-in for the Baidu Map SDK's MapStatus: the state of a map (rotation, centre, zoom, visible
// bound). One made by a Builder carries only what was set (NaN/null = keep the map's value) and no bound.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final float rotate;
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(float rotate, LatLng target, float zoom, LatLngBounds bound) {
        this.rotate = rotate;
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    /**
     * This Builder has no zoom or overlook setter, unlike the real MapStatus.Builder, which has
     * both.
     */
    public static final class Builder {
        private LatLng target;
        private float rotate = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(rotate, target, Float.NaN, null);
        }
    }
}
