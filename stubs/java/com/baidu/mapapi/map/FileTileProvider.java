// Stand-in for the Baidu Map SDK's FileTileProvider: tiles the app supplies itself, tile x/y at zoom level z.
package com.baidu.mapapi.map;

public abstract class FileTileProvider implements TileProvider {
    public abstract Tile getTile(int x, int y, int z);
}
