// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the uikit's entry point.
// It keeps the providers the app hands it; nothing here shows chat screens.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public final class NimUIKit {
    private static UserInfoProvider userInfoProvider;
    private static ContactProvider contactProvider;
    private static LocationProvider locationProvider;

    private NimUIKit() {
    }

    public static void init(Context appContext, UserInfoProvider userInfo, ContactProvider contacts) {
        userInfoProvider = userInfo;
        contactProvider = contacts;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }
}
