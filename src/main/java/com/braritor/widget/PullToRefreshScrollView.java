/*
 * Supplies a ScrollView subclass as the refreshable view; its scroll callback forwards each new
 * and old offset to the ScrollChangeListener, if one is set.
 */
package com.braritor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.netease.nim.uikit.common.ui.ptr.PullToRefreshBase;

/**
 * A pull-to-refresh ScrollView that tells its ScrollChangeListener each scroll of the content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    private ScrollChangeListener scrollChangeListener;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // super runs first so the view's own scroll handling is done before the listener
                // sees the new offset (l, t) and the previous one (oldl, oldt).
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
