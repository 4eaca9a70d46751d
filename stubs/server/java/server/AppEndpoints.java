/*
 * Part of the backend stand-in (the app's server cannot be had): app-wide calls. getVersion
 * answers the latest release of a platform from version.json ({platform: [{"VersionCode",
 * "IsForce", "Remark", "DownUrl"}]}), forced when any release newer than the caller's build is;
 * addIntegration adds share points to the one running total of the app it serves (the call names
 * no account) and answers the total.
 */
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppEndpoints {

    private final Map<String, Object> releases;
    private int points;

    @SuppressWarnings("unchecked")
    AppEndpoints(BackendServer server) {
        releases = (Map<String, Object>) server.data("version.json");
        server.on("getVersion", this::getVersion);
        server.on("addIntegration", this::addIntegration);
    }

    /** (platform, buildVersion): {VersionCode, IsForce, Remark, DownUrl} of the latest release. */
    @SuppressWarnings("unchecked")
    private Reply getVersion(Args args) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) releases.get(args.string(0));
        int build = args.integer(1);
        if (list == null || list.isEmpty()) {
            return Reply.error(2, "no releases for platform " + args.string(0));
        }
        Map<String, Object> latest = list.get(0);
        boolean force = false;
        for (Map<String, Object> release : list) {
            int code = ((Number) release.get("VersionCode")).intValue();
            if (code > ((Number) latest.get("VersionCode")).intValue()) {
                latest = release;
            }
            force |= code > build && Boolean.TRUE.equals(release.get("IsForce"));
        }
        Map<String, Object> answer = new LinkedHashMap<>(latest);
        answer.put("IsForce", force);
        return Reply.okJson(answer);
    }

    /** (points): the new total. */
    private Reply addIntegration(Args args) {
        int add = args.integer(0);
        if (add <= 0) {
            return Reply.error(2, "no points to add");
        }
        points += add;
        return Reply.ok(String.valueOf(points));
    }
}
