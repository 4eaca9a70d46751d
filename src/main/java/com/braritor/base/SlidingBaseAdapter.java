/*
 * Holds the two hint texts and the more page's views as public fields. The pager adapter fills
 * arrowView and hintTextView when it builds the more page, and the listener switches the hint
 * between releaseText and continueText.
 */
package com.braritor.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * A pager whose last page is the "slide to see more" page: its arrow and hint are turned by
 * SlidingPageChangeListener.
 */
public abstract class SlidingBaseAdapter extends PagerAdapter {

    public String releaseText = "释放滑动查看详情";

    public String continueText = "继续滑动查看详情";

    public View arrowView;

    public TextView hintTextView;
}
