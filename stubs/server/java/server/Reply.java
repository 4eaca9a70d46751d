/*
 * Part of the backend stand-in (the app's server cannot be had): the answer of one call, written as
 * the app's RestResult JSON {"error", "message", "val", "params", "uri"}. An error above 0 is a
 * failure.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    private final Map<String, Object> json = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    private Reply(int error, String message, String val) {
        json.put("error", error);
        json.put("message", message);
        json.put("val", val);
        json.put("params", params);
    }

    static Reply ok(String val) {
        return new Reply(0, "", val);
    }

    /** A success whose val is the JSON of the given maps, lists and values. */
    static Reply okJson(Object val) {
        return ok(Json.write(val));
    }

    static Reply error(int error, String message) {
        return new Reply(error, message, null);
    }

    Reply param(String name, String value) {
        params.put(name, value);
        return this;
    }

    /** The uri the answer refers to. */
    Reply uri(String uri) {
        json.put("uri", uri);
        return this;
    }

    String toJson() {
        return Json.write(json);
    }
}
