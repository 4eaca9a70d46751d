// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the IM settings: the context is kept in memory
// (ImPreferences reaches SharedPreferences through it); nothing here reads the notification settings or the account.
package com.netease.nim.uikit.yilule_util;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public final class IMCache {
    private static Context context;

    private IMCache() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    static Context getContext() {
        return context;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
    }

    public static void setAccount(String imAccount) {
    }
}
