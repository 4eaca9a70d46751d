// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the in-memory cache of users.
// Nothing is fetched from a server; the host (a test) puts users with put.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();
    private final Map<String, NimUserInfo> users = new HashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    /** Host hook: a user as the service would have synced it. */
    public void put(NimUserInfo user) {
        users.put(user.getAccount(), user);
    }

    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public List<NimUserInfo> getAllUsersOfMyFriend() {
        List<NimUserInfo> friends = new ArrayList<>();
        for (NimUserInfo user : users.values()) {
            if (FriendDataCache.getInstance().isMyFriend(user.getAccount())) {
                friends.add(user);
            }
        }
        return friends;
    }

    /** The friend's alias, else the user's name, else the account. */
    public String getUserDisplayName(String account) {
        String alias = getAlias(account);
        NimUserInfo user = users.get(account);
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }

    /** There is no server to ask: no answer comes. */
    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
    }

    public String getAlias(String account) {
        return FriendDataCache.getInstance().getAlias(account);
    }
}
