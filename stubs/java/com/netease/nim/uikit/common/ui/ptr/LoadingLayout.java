// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the header of PullToRefreshBase, a TextView (id pull_to_refresh_text)
// showing the label of the current state at the header's bottom edge.
package com.netease.nim.uikit.common.ui.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    static final int PULL = 0;
    static final int RELEASE = 1;
    static final int REFRESHING = 2;
    private final CharSequence[] labels = new CharSequence[3];
    private final TextView text;
    private int state = PULL;

    LoadingLayout(Context context) {
        super(context);
        text = new TextView(context);
        text.setId(R.id.pull_to_refresh_text);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void show(int newState) {
        state = newState;
        text.setText(labels[state]);
    }

    private void setLabel(int labelState, CharSequence label) {
        labels[labelState] = label;
        if (state == labelState) {
            text.setText(label);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        setLabel(PULL, label);
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        setLabel(RELEASE, label);
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        setLabel(REFRESHING, label);
    }
}
