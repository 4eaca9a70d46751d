// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the cache of teams and their members' nicknames.
// Nothing is synced from a server, so it knows no team and no nickname.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    public Team getTeamById(String teamId) {
        return null;
    }

    public String getTeamNick(String teamId, String account) {
        return null;
    }
}
