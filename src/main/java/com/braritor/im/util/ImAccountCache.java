/*
 * Reads and writes three keys in the private "im_account" preferences file, reached through the
 * app singleton on every call, so callers need no Context. Writes use apply, which updates memory
 * at once and the disk later. Values never stored read back as null or false.
 */
package com.braritor.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.ARoadTourismApp;

/**
 * The IM account of this install, its token and the login status, kept in SharedPreferences.
 * The status is true after another login put this one off-line: no automatic re-login then.
 */
public class ImAccountCache {

    private static SharedPreferences preferences() {
        return ARoadTourismApp.getInstance().getSharedPreferences("im_account", Context.MODE_PRIVATE);
    }

    public static void saveAccount(String account, String token) {
        preferences().edit().putString("account", account).putString("token", token).apply();
    }

    public static String getUserAccount() {
        return preferences().getString("account", null);
    }

    public static String getUserToken() {
        return preferences().getString("token", null);
    }

    public static void saveLoginStatus(boolean status) {
        preferences().edit().putBoolean("login_status", status).apply();
    }

    public static boolean getLoginStatus() {
        return preferences().getBoolean("login_status", false);
    }
}
