/*
 * Draws one dot per adapter page, centered horizontally, with the current page in solid white and
 * the others in half-transparent white. setViewPager binds the pager, installs this view as its
 * page-change listener and moves to the initial page; onPageSelected then updates the current
 * index and redraws. notifyDataSetChanged reads the index again after the adapter changes, while
 * the dot count is read from the adapter on every draw.
 */
package com.braritor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one a page, the current one opaque.
 */
public class CycleIconPageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public CycleIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        viewPager = pager;
        // the pager's single listener: its owner clears the listener list when it reloads
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(initialPosition);
        // The index is read back because ViewPager clamps the requested position. For example, 9
        // with three pages becomes 2.
        current = pager.getCurrentItem();
        invalidate();
    }

    public void notifyDataSetChanged() {
        // With no pager bound, the index falls back to 0.
        current = viewPager == null ? 0 : viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // The dots are spaced by step and centered. For example, width 200 px at density 2 gives
        // step 24 and, for three pages, x = (200 - 48) / 2 = 76, so dots at 76, 100 and 124; zero
        // pages draw nothing.
        float x = (getWidth() - (count - 1) * step) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
