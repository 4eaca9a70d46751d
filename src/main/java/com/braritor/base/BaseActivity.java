/*
 * Adds each activity to the application's activity list in onCreate and removes it in onDestroy,
 * so the list holds the activities that are alive.
 */
package com.braritor.base;

import android.graphics.Color;
import android.os.Bundle;

import com.braritor.ARoadTourismApp;
import com.braritor.support.app.SupportActivity;

/**
 * The app's activities: each is on the application's activity stack while it lives.
 */
public class BaseActivity extends SupportActivity {

    /** The title bar's colour (white) at the given alpha, 0 to 255. */
    public static int getActionBarColor(int alpha) {
        // For example, alpha 128 gives half-transparent white and 255 gives opaque white.
        return Color.argb(alpha, 255, 255, 255);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARoadTourismApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate; it runs before super.onDestroy.
        ARoadTourismApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
