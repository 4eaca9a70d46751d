// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: the in-memory cache of teams and their members' nicknames.
// Nothing is synced from a server; the host (a test) fills it with put and putTeamNick.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.HashMap;
import java.util.Map;

public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, String> nicks = new HashMap<>();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    /** Host hook: a team as the service would have synced it. */
    public void put(Team team) {
        teams.put(team.getId(), team);
    }

    /** Host hook: a member's nickname in a team. */
    public void putTeamNick(String teamId, String account, String nick) {
        nicks.put(teamId + '/' + account, nick);
    }

    public Team getTeamById(String teamId) {
        return teams.get(teamId);
    }

    public String getTeamNick(String teamId, String account) {
        return nicks.get(teamId + '/' + account);
    }
}
