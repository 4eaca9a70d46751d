/*
 * Stand-in for Umeng Share's sign-in service (not served by any registry). Sign-in completes only
 * for the account given in the system properties stub.umeng.openid, stub.umeng.name and
 * stub.umeng.avatar; without stub.umeng.openid every sign-in step answers onCancel. Answers arrive
 * on the main looper. doOauthVerify gives "openid" ("uid" for SINA; and "unionid", the same id,
 * for WEIXIN); getPlatformInfo gives "screen_name", "profile_image_url" (and "id", the openid, for
 * SINA); deleteOauth always completes.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static UMShareAPI get(Context context) {
        // This returns a new instance on every call, where Umeng hands back one shared instance;
        // this stub holds no state, so the difference does not show.
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = account();
        if (data != null) {
            data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", System.getProperty("stub.umeng.openid"));
            if (platform == SHARE_MEDIA.WEIXIN) {
                data.put("unionid", System.getProperty("stub.umeng.openid"));
            }
        }
        answer(platform, 0, data, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 1, new HashMap<>(), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = account();
        if (data != null) {
            data.put("screen_name", System.getProperty("stub.umeng.name"));
            data.put("profile_image_url", System.getProperty("stub.umeng.avatar"));
            if (platform == SHARE_MEDIA.SINA) {
                data.put("id", System.getProperty("stub.umeng.openid"));
            }
        }
        answer(platform, 2, data, listener);
    }

    private static Map<String, String> account() {
        return System.getProperty("stub.umeng.openid") == null ? null : new HashMap<>();
    }

    private static void answer(SHARE_MEDIA platform, int action, Map<String, String> data,
                               UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (data == null) {
                listener.onCancel(platform, action);
            } else {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
