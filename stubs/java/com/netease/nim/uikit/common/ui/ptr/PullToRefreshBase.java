// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: a small pull-to-refresh.
// A vertical LinearLayout: the header LoadingLayout (height 0 at rest) above the view made by
// createRefreshableView. Pulling down while that view is at its top grows the header by half the finger's
// travel; letting go past the threshold (60dp), or setRefreshing(true), starts a refresh and tells the
// OnRefreshListener; onRefreshComplete hides the header. Children declared inside it in XML go into the
// refreshable view.
package com.netease.nim.uikit.common.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2f;
    private final LoadingLayout headerLayout;
    private final T refreshableView;
    private final int threshold;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnPullMoveScrollValueListener<T> onPullMoveScrollValueListener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Called from this constructor, before the subclass's own fields are set. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    /** There is only a start header: labels for the end go to a layout that is never shown. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? headerLayout : new LoadingLayout(getContext());
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnPullMoveScrollValueListener(OnPullMoveScrollValueListener<T> listener) {
        onPullMoveScrollValueListener = listener;
    }

    /** true shows the header at the threshold with the refreshing label and tells the OnRefreshListener; false ends it. */
    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing) {
            return;
        }
        refreshing = refresh;
        setHeaderHeight(refresh ? threshold : 0);
        headerLayout.show(refresh ? LoadingLayout.REFRESHING : LoadingLayout.PULL);
        if (refresh && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop
                && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float pull = Math.max(0, event.getY() - downY) / FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight((int) pull);
                headerLayout.show(pull >= threshold ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                if (onPullMoveScrollValueListener != null) {
                    onPullMoveScrollValueListener.onPullMoveScrollValue(this, pull, pull / threshold);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull >= threshold) {
                    setRefreshing(true);
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        headerLayout.getLayoutParams().height = height;
        headerLayout.requestLayout();
    }

    public enum Mode {
        PULL_FROM_START, DISABLED
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told at each step of a pull: the header's pull distance in pixels and that distance over the threshold. */
    public interface OnPullMoveScrollValueListener<V extends View> {
        void onPullMoveScrollValue(PullToRefreshBase<V> refreshView, float value, float scrollingValue);
    }
}
