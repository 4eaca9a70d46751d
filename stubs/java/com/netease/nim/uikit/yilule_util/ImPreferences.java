// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: IM values stored in SharedPreferences (of the context given to IMCache).
package com.netease.nim.uikit.yilule_util;

import android.content.Context;

public final class ImPreferences {
    private ImPreferences() {
    }

    public static void saveString(String key, String value) {
        IMCache.getContext().getSharedPreferences("im_preferences", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
