/*
 * Keeps the logged-in user as JSON in the private "account" preferences, along with the latest
 * country and a device id that is made once. bindUser writes the user, and its first write after a
 * logged-out state posts the login events that screens such as UserActivity wait for. The IM login
 * reads an account and token from ImAccountCache. resetYXToken fetches a fresh pair from the
 * backend, stores it there and then calls loginIm.
 */
package com.braritor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braritor.activity.UserActivity;
import com.braritor.bean.Country;
import com.braritor.bean.User;
import com.braritor.event.LoginEvent;
import com.braritor.event.ResetImTokenEvent;
import com.braritor.event.UserLoginEvent;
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

    /**
     * Every value here lives in one private preferences file, so all methods see the same data.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** Null when nobody is logged in. */
    public static User getCurrentUser(Context context) {
        return JsonUtil.parseObject(preferences(context).getString("user", null), User.class);
    }

    /** Stores the user; when nobody was logged in, the user has now logged in (the login events). */
    public static void bindUser(Context context, User user) {
        // This is read before the write below. Afterwards a user is always stored, so checking
        // later would never find a logged-out state and the events would never be posted. A later
        // call for a user who is already logged in only replaces the stored JSON.
        boolean login = getCurrentUser(context) == null;
        preferences(context).edit().putString("user", JsonUtil.toJSONString(user)).apply();
        if (login) {
            EventBus.getDefault().post(new UserLoginEvent(user.getAvatar()));
            EventBus.getDefault().post(new LoginEvent.LoginStateEvent());
        }
    }

    public static boolean isLogin() {
        return getCurrentUser(ARoadTourismApp.getInstance()) != null;
    }

    /** True when logged in; otherwise opens UserActivity, where the user logs in. */
    public static boolean isLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        context.startActivity(new Intent(context, UserActivity.class));
        return false;
    }

    /** The country last chosen in CountryActivity, else China. */
    public static Country getLatestCountry(Context context) {
        // The stored text is split on spaces into name, calling code and two-letter code, so it
        // must hold three space-separated parts. The default applies until saveLatestCountry has
        // run.
        String[] country = preferences(context).getString("country", "中国 +86 CN").split(" ");
        return new Country(country[0], country[1], country[2]);
    }

    /** country: an item of R.array.countries. */
    public static void saveLatestCountry(Context context, String country) {
        preferences(context).edit().putString("country", country).apply();
    }

    public static String getCurrentAccountId() {
        User user = getCurrentUser(ARoadTourismApp.getInstance());
        return user == null ? null : user.getId();
    }

    /** The id of this device, made once and kept. */
    public static String getUUID() {
        // The id persists in the preferences file, so it stays the same across starts until the
        // app's data is cleared.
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
        // Nothing happens when either value is null or empty, for example before resetYXToken has
        // stored a pair.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // On success the callback records the account in lower case in IMCache.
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
        // The answer's account and token are saved before loginIm runs, because loginIm reads them
        // back from ImAccountCache.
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
