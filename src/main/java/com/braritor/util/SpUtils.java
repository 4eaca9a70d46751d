/*
 * Reads and writes string and long values in the private "config" preference file; each call opens
 * the file through the context it gets.
 */
package com.braritor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general preference file.
 */
public class SpUtils {

    private static final String NAME = "config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes asynchronously, and the value can be read back right away in this process.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never stored gives null.
        return preferences(context).getString(key, null);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }
}
