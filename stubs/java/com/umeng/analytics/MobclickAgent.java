/*
 * Stand-in for Umeng's analytics service (not served by any registry): events are recorded nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
