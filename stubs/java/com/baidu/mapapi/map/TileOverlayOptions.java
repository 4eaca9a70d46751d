// Stand-in for the Baidu Map SDK's TileOverlayOptions: provider, cache size and area of a tile layer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class TileOverlayOptions {
    TileProvider provider;
    int maxTileTmp;
    LatLngBounds bounds;

    public TileOverlayOptions tileProvider(TileProvider provider) {
        this.provider = provider;
        return this;
    }

    public TileOverlayOptions setMaxTileTmp(int maxTileTmp) {
        this.maxTileTmp = maxTileTmp;
        return this;
    }

    public TileOverlayOptions setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }
}
