// Stand-in for the Baidu Map SDK's TileProvider: a source of map tiles for the zoom levels it names.
package com.baidu.mapapi.map;

public interface TileProvider {
    int getMinDisLevel();

    int getMaxDisLevel();
}
