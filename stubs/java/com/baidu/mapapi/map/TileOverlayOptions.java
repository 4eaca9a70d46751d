// Stand-in for the Baidu Map SDK's TileOverlayOptions: the settings of a tile layer (provider, cache
// size and area), which change nothing on the stand-in map: it draws no tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class TileOverlayOptions {
    public TileOverlayOptions tileProvider(TileProvider provider) {
        return this;
    }

    public TileOverlayOptions setMaxTileTmp(int maxTileTmp) {
        return this;
    }

    public TileOverlayOptions setPositionFromBounds(LatLngBounds bounds) {
        return this;
    }
}
