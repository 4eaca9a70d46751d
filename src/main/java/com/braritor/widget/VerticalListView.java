/*
 * Behaves exactly as ListView and declares only the two-argument constructor that layout inflation
 * uses.
 */
package com.braritor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of tour lines that drops down under the map's head.
 */
public class VerticalListView extends ListView {

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
