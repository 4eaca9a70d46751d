/*
 * Gives the sliding pager each new play's name and picture path. The pager builds the pages and
 * appends its "see more" page.
 */
package com.braritor.adapter;

import android.content.Context;

import com.braritor.bean.NewnessPlay;

/**
 * The new plays of a city, then the "slide to see more" page.
 */
public class NewPlayPagerAdapter extends SlidingItemPagerAdapter<NewnessPlay> {

    public NewPlayPagerAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(NewnessPlay item) {
        return item.Name;
    }

    @Override
    String picPathOf(NewnessPlay item) {
        return item.PicPath;
    }
}
