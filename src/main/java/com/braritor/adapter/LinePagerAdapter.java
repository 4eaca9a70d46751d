/*
 * Gives the sliding pager each tour line's name and picture path. The pager builds the pages and
 * adds the "see more" page after them.
 */
package com.braritor.adapter;

import android.content.Context;

import com.braritor.bean.Line;

/**
 * The tour lines of a city, then the "slide to see more" page.
 */
public class LinePagerAdapter extends SlidingItemPagerAdapter<Line> {

    public LinePagerAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(Line item) {
        return item.Name;
    }

    @Override
    String picPathOf(Line item) {
        return item.PicPath;
    }
}
