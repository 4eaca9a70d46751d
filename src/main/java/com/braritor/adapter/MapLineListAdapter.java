/*
 * Lists a scenic area's lines by title, optionally headed by a must-play entry. Each setData call
 * resets the selection to row 0.
 */
package com.braritor.adapter;

import android.content.Context;

import com.braritor.data.guide.MapLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The tour lines of a scenic area, after the must-play list when it has one.
 */
public class MapLineListAdapter extends TextListAdapter<MapLine> {

    public MapLineListAdapter(Context context) {
        super(context);
    }

    public void setData(List<MapLine> lines, boolean hasRecommend) {
        List<MapLine> items = new ArrayList<>();
        // With hasRecommend, the real lines start at position 1, so three lines give four rows.
        if (hasRecommend) items.add(new MapLine(null, "必玩清单"));
        if (lines != null) items.addAll(lines);
        setItems(items);
    }

    @Override
    String textOf(MapLine item) {
        return item.getTitle();
    }
}
