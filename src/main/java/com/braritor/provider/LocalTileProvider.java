/*
 * Serves map tiles from files on disk, reporting the zoom bounds parsed once in the constructor
 * through getMinDisLevel and getMaxDisLevel; after destroy() every request returns no tile.
 */
package com.braritor.provider;

import com.baidu.mapapi.map.FileTileProvider;
import com.baidu.mapapi.map.Tile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The drawn map's tiles of a downloaded offline map, read from the attraction folder as
 * "<z>/<x>_<y>.png" for the zoom levels that tilesInfo names ("min,max"). A missing tile is none.
 */
public class LocalTileProvider extends FileTileProvider {

    private final String attractionPath;
    private final int minLevel, maxLevel;
    private boolean destroyed;

    public LocalTileProvider(String tilesInfo, String attractionPath) {
        // Needs at least two comma-separated integers: "15,19" gives levels 15 to 19, while fewer
        // parts or non-numbers throw.
        String[] levels = tilesInfo.split(",");
        this.minLevel = Integer.parseInt(levels[0].trim());
        this.maxLevel = Integer.parseInt(levels[1].trim());
        this.attractionPath = attractionPath;
    }

    @Override
    public Tile getTile(int x, int y, int z) {
        // attractionPath is prefixed as it is, so it must end with a separator: "/a/" with z 17, x
        // 3, y 5 gives "/a/17/3_5.png".
        File file = new File(attractionPath + z + "/" + x + "_" + y + ".png");
        if (destroyed || !file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            // The whole file becomes the tile's data, declared 256 by 256; a read failure returns
            // no tile, like a missing file.
            return new Tile(256, 256, data);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getMinDisLevel() {
        return minLevel;
    }

    @Override
    public int getMaxDisLevel() {
        return maxLevel;
    }

    /** No tile is read any more. */
    public void destroy() {
        destroyed = true;
    }
}
