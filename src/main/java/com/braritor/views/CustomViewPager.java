/*
 * Feeds every touch the pager dispatches to a GestureDetector before normal handling, so a single
 * tap reports the current page index while swipes keep paging.
 */
package com.braritor.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A ViewPager that reports a tap on its current page to its ItemClickListener.
 */
public class CustomViewPager extends ViewPager {

    private ItemClickListener itemClickListener;

    private final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Reports only with a listener, an adapter and at least one page, so an empty pager
            // never reports index 0.
            if (itemClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                itemClickListener.onClick(getCurrentItem());
            }
            // Returning false keeps the detector from claiming the gesture; the return value is
            // ignored in any case.
            return false;
        }
    });

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the pager or its children can consume it, so a tap
        // on a child that has its own click listener is reported as well.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}
