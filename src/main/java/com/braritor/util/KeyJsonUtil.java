package com.braritor.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON of keys and of the cached city data.
 */
public class KeyJsonUtil {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtil.e("parseObject: " + e.getMessage());
            return null;
        }
    }
}
