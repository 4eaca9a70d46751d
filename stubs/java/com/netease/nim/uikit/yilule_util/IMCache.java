// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the IM settings kept in memory (the context, the notification
// settings and the logged-in account); ImPreferences reaches SharedPreferences through its context.
package com.netease.nim.uikit.yilule_util;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public final class IMCache {
    private static Context context;
    private static StatusBarNotificationConfig notificationConfig;
    private static String account;

    private IMCache() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    static Context getContext() {
        return context;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static void setAccount(String imAccount) {
        account = imAccount;
    }
}
