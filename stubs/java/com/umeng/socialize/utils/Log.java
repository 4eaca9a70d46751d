/*
 * Stand-in for Umeng Share's log helper (not served by any registry): writes to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
