// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the cache of users.
// Nothing is fetched from a server, so it knows no user, name or alias: a display name is the account itself.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public NimUserInfo getUserInfo(String account) {
        return null;
    }

    public List<NimUserInfo> getAllUsersOfMyFriend() {
        return new ArrayList<>();
    }

    public String getUserDisplayName(String account) {
        return account;
    }

    /** There is no server to ask: no answer comes. */
    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
    }

    public String getAlias(String account) {
        return null;
    }
}
