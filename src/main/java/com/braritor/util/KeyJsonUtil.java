/*
 * Passes keys and cached city data straight to JsonUtil, so it serializes the same way and gives
 * null on bad input just as JsonUtil does.
 */
package com.braritor.util;

/**
 * JSON of keys and of the cached city data, through JsonUtil.
 */
public class KeyJsonUtil {

    public static String toJson(Object object) {
        return JsonUtil.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return JsonUtil.parseObject(json, type);
    }
}
