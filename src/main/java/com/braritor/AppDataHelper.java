package com.braritor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braritor.bean.User;
import com.braritor.event.ResetImTokenEvent;
import com.braritor.im.util.ImAccountCache;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.RestResult;
import com.braritor.util.JsonUtil;
import com.michaelchou.okrest.OnRestCompletedListener;
import com.netease.nim.uikit.yilule_util.IMCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * The account of this install: the logged-in user (kept in SharedPreferences), the device id and
 * the IM login built on them.
 */
public class AppDataHelper {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** Null when nobody is logged in. */
    public static User getCurrentUser(Context context) {
        return JsonUtil.parseObject(preferences(context).getString("user", null), User.class);
    }

    public static void bindUser(Context context, User user) {
        preferences(context).edit().putString("user", JsonUtil.toJSONString(user)).apply();
    }

    public static boolean isLogin() {
        return getCurrentUser(ARoadTourismApp.getInstance()) != null;
    }

    public static String getCurrentAccountId() {
        User user = getCurrentUser(ARoadTourismApp.getInstance());
        return user == null ? null : user.getId();
    }

    /** The id of this device, made once and kept. */
    public static String getUUID() {
        SharedPreferences preferences = preferences(ARoadTourismApp.getInstance());
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** Logs in to IM with the stored account and token, if there are both. */
    public static void loginIm(Context context) {
        final String account = ImAccountCache.getUserAccount();
        String token = ImAccountCache.getUserToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                    .setCallback(info -> IMCache.setAccount(account.toLowerCase()));
        }
    }

    public static void loginOutIm() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Asks the backend for a new IM token of the logged-in user, stores it and logs in with it.
     * A failed request asks for another try later (ResetImTokenEvent).
     */
    public static void resetYXToken() {
        if (!isLogin()) {
            return;
        }
        RestClient.getRestMethod().getYXToken(getCurrentAccountId(), new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                if (result.getError() > 0) {
                    EventBus.getDefault().post(new ResetImTokenEvent());
                    return;
                }
                ImAccountCache.saveAccount(result.getParamByName("account"), result.getParamByName("token"));
                loginIm(ARoadTourismApp.getInstance());
            }
        });
    }
}
