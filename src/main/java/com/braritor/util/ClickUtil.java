/*
 * Keeps the uptime of the previous call in one static field that all callers share, so a call
 * counts as fast when any earlier call in the process came less than 500 ms before it.
 */
package com.braritor.util;

import android.os.SystemClock;

/**
 * Tells a second click within 500 ms from the first.
 */
public class ClickUtil {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // A lastClickTime of 0 means no earlier call, so the first call is never fast; calls at
        // 1000 and 1400 ms give true, and one at 1900 then gives false.
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        // Every call becomes the new reference, whether it was fast or not.
        lastClickTime = now;
        return fast;
    }
}
