/*
 * Writes string values into the file named after the package plus "_preferences", which is the
 * same file that PreferenceManager's default preferences use.
 */
package com.braritor.util;

import android.content.Context;

/**
 * Values of the app's default preference file.
 */
public class PreferenceUtil {

    public static void putStringValue(Context context, String key, String value) {
        // apply saves in the background, and the new value can be read at once from the same
        // process.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
