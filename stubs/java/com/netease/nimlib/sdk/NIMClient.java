// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the SDK's entry point.
// Everything stays in memory and nothing is sent; getService answers the one in-memory NimServices.
// The notification texts and switch are kept for the status bar that the host (a test) stands in for.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private static NimServices services = new NimServices();
    private static NimStrings strings;
    private static boolean notification;

    private NIMClient() {
    }

    /** Starts a fresh set of services; a LoginInfo logs in at once, as an automatic login would. */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        services = new NimServices();
        if (info != null) {
            services.login(info);
        }
    }

    public static void toggleNotification(boolean on) {
        notification = on;
    }

    public static void updateStrings(NimStrings nimStrings) {
        strings = nimStrings;
    }

    /** AuthService, AuthServiceObserver, MsgService and MsgServiceObserve: all answered by one NimServices. */
    public static <T> T getService(Class<T> type) {
        // Any other service class, such as the SDK's team or friend services, throws
        // ClassCastException here instead of giving a service.
        return type.cast(services);
    }
}
