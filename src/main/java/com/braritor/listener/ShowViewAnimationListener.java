/*
 * Makes a GONE view visible when its animation starts and leaves it visible after the animation
 * ends. While the animation runs, the view's tag is Boolean true.
 */
package com.braritor.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示view的动画监听，用view的tag记录动画的状态
 */
public class ShowViewAnimationListener implements Animation.AnimationListener {

    private View view;

    public ShowViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 动画回调 1: 动画将要显示: 设置view当前状态为动画
        view.setTag(true);
        // A view that is INVISIBLE keeps that state, because only GONE is changed here.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画回调 2: 动画将要结束: 设置view当前状态为空闲
        view.setTag(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
