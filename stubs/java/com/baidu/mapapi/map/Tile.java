// Stand-in for the Baidu Map SDK's Tile: one tile image (encoded bytes) and its size in pixels.
package com.baidu.mapapi.map;

public class Tile {
    public final int width, height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
