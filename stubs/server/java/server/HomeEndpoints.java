/*
 * Part of the backend stand-in (the app's server cannot be had): the home page calls, answered
 * from home.json: each city's home page, the advertisements of each site, the talent arenas,
 * and the tour maps that scanned site links name.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {

    private final AccountEndpoints accounts;
    private final Map<String, Object> homePages;
    private final Map<String, List<Map<String, Object>>> advs;
    private final Map<String, Object> arenas;
    private final Map<String, Object> tourMaps;

    @SuppressWarnings("unchecked")
    HomeEndpoints(BackendServer server, AccountEndpoints accounts) {
        this.accounts = accounts;
        Map<String, Object> data = (Map<String, Object>) server.data("home.json");
        homePages = (Map<String, Object>) data.get("homePages");
        advs = (Map<String, List<Map<String, Object>>>) data.get("advs");
        arenas = (Map<String, Object>) data.get("arenas");
        tourMaps = (Map<String, Object>) data.get("tourMaps");
        server.on("getHomePage", this::getHomePage);
        server.on("getSiteAdvs", this::getSiteAdvs);
        server.on("haveTalentArena", args -> Reply.ok(String.valueOf(arenas.containsKey(args.string(0)))));
        server.on("getTalentArenaStatus", this::getTalentArenaStatus);
        server.on("challengeTalentArena", this::challengeTalentArena);
        server.on("getTourMapDetailInfo", this::getTourMapDetailInfo);
    }

    /** (cityId, lat, lng, currentCityId, type): the city's home page. */
    private Reply getHomePage(Args args) {
        Object page = homePages.get(String.valueOf(args.integer(0)));
        return page == null ? Reply.error(2, "该城市暂无数据") : Reply.okJson(page);
    }

    /** (page, size, site, enabledOnly): one page of the site's advertisements. */
    private Reply getSiteAdvs(Args args) {
        int page = args.integer(0);
        int size = args.integer(1);
        boolean enabledOnly = Boolean.parseBoolean(args.string(3));
        List<Map<String, Object>> site = advs.get(String.valueOf(args.integer(2)));
        if (site == null) {
            return Reply.error(2, "no site " + args.string(2));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> adv : site) {
            if (!enabledOnly || Boolean.TRUE.equals(adv.get("Enabled"))) {
                list.add(adv);
            }
        }
        int from = Math.min(Math.max(page - 1, 0) * size, list.size());
        return Reply.okJson(list.subList(from, Math.min(from + size, list.size())));
    }

    /** (cityId): the arena's master and questions. */
    private Reply getTalentArenaStatus(Args args) {
        Object arena = arenas.get(String.valueOf(args.integer(0)));
        return arena == null ? Reply.error(2, "该城市没有达人擂台") : Reply.okJson(arena);
    }

    /**
     * (cityId, accountId, answers: the JSON array of the chosen options in question order): with
     * every answer right, the user's nickname becomes the arena's master; val the new master.
     */
    @SuppressWarnings("unchecked")
    private Reply challengeTalentArena(Args args) {
        Map<String, Object> arena = (Map<String, Object>) arenas.get(String.valueOf(args.integer(0)));
        String name = accounts.nickname(args.string(1));
        if (arena == null || name == null) {
            return Reply.error(2, arena == null ? "该城市没有达人擂台" : "用户不存在");
        }
        List<Object> right = new ArrayList<>();
        for (Map<String, Object> question : (List<Map<String, Object>>) arena.get("questions")) {
            right.add(question.get("answer"));
        }
        if (!right.equals(Json.parse(args.string(2)))) {
            return Reply.error(3, "回答错误，挑战失败");
        }
        arena.put("currentMaster", name);
        return Reply.ok(name);
    }

    /** (id): the place and kind of the tour map. */
    private Reply getTourMapDetailInfo(Args args) {
        Object tourMap = tourMaps.get(args.string(0));
        return tourMap == null ? Reply.error(2, "没有找到该导览图") : Reply.okJson(tourMap);
    }
}
