/*
 * Lets its owner switch on a mode in which the layout claims every touch gesture for itself, so
 * children get no clicks until the mode is switched off.
 */
package com.braritor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, while told to, takes every touch from its children (they get no clicks).
 */
public class InterceptTouchFrameLayout extends FrameLayout {

    private boolean interceptTouch;

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting hands the rest of the gesture to this layout, and its children get a cancel
        // event.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the whole gesture, so touches do not fall through to views
        // behind the layout either.
        return interceptTouch || super.onTouchEvent(event);
    }
}
