// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the uikit's entry point.
// Nothing here shows chat screens, so nothing asks for the providers the app hands it: they are not kept.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public final class NimUIKit {
    private NimUIKit() {
    }

    public static void init(Context appContext, UserInfoProvider userInfo, ContactProvider contacts) {
    }

    public static void setLocationProvider(LocationProvider provider) {
    }
}
