// Stand-in for the Baidu Map SDK's UrlTileProvider: tiles fetched from a URL.
package com.baidu.mapapi.map;

public abstract class UrlTileProvider implements TileProvider {
    public abstract String getTileUrl();
}
