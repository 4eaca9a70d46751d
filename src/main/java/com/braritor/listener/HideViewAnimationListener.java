/*
 * Listener that shows a view while its animation runs and then removes it from layout. The view's
 * tag holds Boolean true from the start of the animation and false after it ends.
 */
package com.braritor.listener;

import android.view.View;
import android.view.animation.Animation;

public class HideViewAnimationListener implements Animation.AnimationListener {
    private View view;

    public HideViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 回调1
        view.setTag(true);
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 回调2
        view.setTag(false);
        // Only a VISIBLE view is set to GONE, so a view made INVISIBLE elsewhere stays as it is.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
