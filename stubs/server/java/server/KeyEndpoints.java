/*
 * Part of the backend stand-in (the app's server cannot be had): the key calls. keys.json lists
 * the keys on offer ({"Status", "Type", "LocationId", "LocationIds", "Msg"}); binding gives a
 * device every one it does not hold yet, kept in memory by device UUID.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class KeyEndpoints {

    private final List<Object> offered;
    /** device UUID → its bound keys */
    private final Map<String, List<Object>> bound = new HashMap<>();

    @SuppressWarnings("unchecked")
    KeyEndpoints(BackendServer server) {
        offered = (List<Object>) server.data("keys.json");
        server.on("bindKey", this::bindKey);
        server.on("getKeys", this::getKeys);
    }

    /** (uuid, platform): binds the offered keys the device lacks; answers its last bound key. */
    private Reply bindKey(Args args) {
        String uuid = args.string(0);
        if (uuid == null || uuid.isEmpty()) {
            return Reply.error(2, "no device id");
        }
        List<Object> keys = bound.computeIfAbsent(uuid, id -> new ArrayList<>());
        for (Object key : offered) {
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        return keys.isEmpty() ? Reply.error(3, "no key to bind") : Reply.okJson(keys.get(keys.size() - 1));
    }

    /** (uuid): the device's bound keys, an array. */
    private Reply getKeys(Args args) {
        String uuid = args.string(0);
        if (uuid == null || uuid.isEmpty()) {
            return Reply.error(2, "no device id");
        }
        return Reply.okJson(bound.getOrDefault(uuid, new ArrayList<>()));
    }
}
