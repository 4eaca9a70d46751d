// Stand-in for the Baidu Map SDK's TileOverlay: a tile layer a BaiduMap holds (the stand-in draws no tiles).
package com.baidu.mapapi.map;

public final class TileOverlay {
    private final BaiduMap map;

    TileOverlay(BaiduMap map) {
        this.map = map;
    }

    public void removeTileOverlay() {
        map.tileOverlays.remove(this);
    }
}
