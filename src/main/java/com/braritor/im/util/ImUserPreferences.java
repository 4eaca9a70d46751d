/*
 * Reads its settings from the private "im_user" preferences file through the app singleton. The
 * two booleans default to on and off when they were never stored. The status-bar config is kept as
 * a JSON string, written and read with one Gson instance that is set up to leave out Class-typed
 * fields.
 */
package com.braritor.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.ARoadTourismApp;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's IM settings in SharedPreferences: notifications on or off, whether team-icon updates
 * and call messages are ignored, and the status-bar notification settings.
 */
public class ImUserPreferences {

    /** The notification's entrance is a Class, which is not stored: the app sets it at each start. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // The test is on the field's declared type, so only fields declared as Class are
            // dropped; a field of another type that holds a Class is kept.
            return field.getDeclaredClass() == Class.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            // No whole type is skipped; only fields are filtered.
            return false;
        }
    }).create();

    private static SharedPreferences preferences() {
        return ARoadTourismApp.getInstance().getSharedPreferences("im_user", Context.MODE_PRIVATE);
    }

    public static boolean getNotificationToggle() {
        return preferences().getBoolean("notification_toggle", true);
    }

    public static boolean getMsgIgnore() {
        return preferences().getBoolean("msg_ignore", false);
    }

    /** Null until a config is stored. */
    public static StatusBarNotificationConfig getStatusConfig() {
        // Gson's fromJson gives null for a null string, which is how a missing key becomes a null
        // config.
        return GSON.fromJson(preferences().getString("status_config", null), StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // A null config is written as the JSON text null, which reads back as null too.
        preferences().edit().putString("status_config", GSON.toJson(config)).apply();
    }
}
