/*
 * Gives the sliding pager each recommended spot's name and picture path. The pager builds the
 * pages and appends its "see more" page after them.
 */
package com.braritor.adapter;

import android.content.Context;

import com.braritor.bean.Attractions;

/**
 * The recommended spots of a city, then the "slide to see more" page.
 */
public class RecommendPlayPagerAdapter extends SlidingItemPagerAdapter<Attractions> {

    public RecommendPlayPagerAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(Attractions item) {
        return item.Name;
    }

    @Override
    String picPathOf(Attractions item) {
        return item.PicPath;
    }
}
