/*
 * Implementers must accept a null item in showItem, since a tap away from every spot passes null.
 */
package com.braritor.callback;

import com.braritor.bean.BaiduTileItem;

/**
 * Hears the spots of a floor plan: a tapped spot (null for a tap on no spot) and a moved plan.
 */
public interface TileItemListener {

    void showItem(BaiduTileItem item);

    void changePosition();
}
