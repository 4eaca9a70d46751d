// Stand-in for the Baidu Map SDK's Tile: one tile image (encoded bytes), as a renderer would read it.
package com.baidu.mapapi.map;

public class Tile {
    public final byte[] data;

    /**
     * The SDK's Tile keeps width and height; this stub drops them.
     */
    public Tile(int width, int height, byte[] data) {
        this.data = data;
    }
}
