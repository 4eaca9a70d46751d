/*
 * Converts between JSON and objects with one shared Gson instance; both parse methods catch any
 * runtime error, log it and give null instead of throwing.
 */
package com.braritor.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON of the server's values and of what the app stores. A value that is no JSON of the asked
 * shape gives null.
 */
public class JsonUtil {

    /**
     * A single Gson instance is reused for every call; Gson can be shared between threads.
     */
    private static final Gson gson = new Gson();

    public static <T> T parseObject(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtil.e("parseObject: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        try {
            List<T> list = new ArrayList<>();
            // Input that is not a JSON array fails in getAsJsonArray; that error, or any element
            // that does not fit the type, makes the whole result null rather than a shorter list.
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, type));
            }
            return list;
        } catch (RuntimeException e) {
            LogUtil.e("parseArray: " + e.getMessage());
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return gson.toJson(object);
    }
}
