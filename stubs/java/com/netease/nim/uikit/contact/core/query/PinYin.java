// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the pinyin table for contact search, here the real pinyin4j's.
package com.netease.nim.uikit.contact.core.query;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinYin {
    private static boolean ready;

    private PinYin() {
    }

    /** Loads pinyin4j's table by converting one character. */
    public static void init(Context context) {
        ready = PinyinHelper.toHanyuPinyinStringArray('\u4e2d') != null;
    }

    public static boolean validate() {
        return ready;
    }
}
