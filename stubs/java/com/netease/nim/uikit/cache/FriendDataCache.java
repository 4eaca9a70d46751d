// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the in-memory cache of the user's friends.
// Nothing is synced from a server; the host (a test) adds friends with addFriend.
package com.netease.nim.uikit.cache;

import java.util.HashMap;
import java.util.Map;

public class FriendDataCache {
    private static final FriendDataCache INSTANCE = new FriendDataCache();
    private final Map<String, String> aliases = new HashMap<>();

    public static FriendDataCache getInstance() {
        return INSTANCE;
    }

    /** Host hook: a friend and the alias the user gave them (may be null). */
    public void addFriend(String account, String alias) {
        aliases.put(account, alias);
    }

    public int getMyFriendCounts() {
        return aliases.size();
    }

    boolean isMyFriend(String account) {
        return aliases.containsKey(account);
    }

    String getAlias(String account) {
        return aliases.get(account);
    }
}
