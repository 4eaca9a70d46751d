// Stand-in for the Baidu push integration's Utils: the push channel id of this install, made once
// (a random UUID) and kept in SharedPreferences; nothing is registered with a push service.
package com.baidu.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Utils {
    public static String getChannelId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
        String id = prefs.getString("channel_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("channel_id", id).apply();
        }
        return id;
    }
}
