/*
 * Covers the whole screen with the guide text centered in white on a translucent black background.
 * The TextView given to the super constructor becomes the content view, is fetched back to be
 * styled, and any tap on it dismisses the popup.
 */
package com.braritor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritor.slidemenuframe.R;

/**
 * How to use the scenic map, shown once over it; a tap closes it.
 */
public class UseGuidePopwindow extends PopupWindow {

    public UseGuidePopwindow(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView guide = (TextView) getContentView();
        guide.setText(R.string.panels_use_guide);
        guide.setGravity(Gravity.CENTER);
        guide.setBackgroundColor(0xAA000000);
        guide.setTextColor(0xFFFFFFFF);
        guide.setOnClickListener(v -> dismiss());
    }
}
