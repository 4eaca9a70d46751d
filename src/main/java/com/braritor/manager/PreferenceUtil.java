/*
 * Stores and reads single values in named, app-private SharedPreferences files, choosing the typed
 * accessor from the runtime class of the value or of the default. The constants are file names
 * passed as prefsName, so each feature keeps its keys in its own file.
 */
package com.braritor.manager;

import android.app.Activity;
import android.content.SharedPreferences;

import com.braritor.ARoadTourismApp;

/**
 * 键值对存储管理类
 */
public class PreferenceUtil {

    /**
     * 热门推荐
     */
    public static final String PLAY_RECOMMEND_PREFS = "playRecommend_info";
    /**
     * 听记列表
     */
    public static final String LISTEN_PREFS = "Listen_info"; // 听记列表
    /**
     * Utils
     */
    public static final String UTIL_PREFS = "util_info";
    /**
     * util GPS赋值
     */
    public static final String UTIL_GPS_PREFS = UTIL_PREFS + "_gps";
    /**
     * 足迹首页
     */
    public static final String FOOTPRINT_PREFS = "FOOTPRINT_INFO";
    /**
     * 经验信息
     */
    public static final String EXPERIENCE_PREFS = "experience_info";
    /**
     * 车辆认证结果
     */
    public static final String ABO_CAR_AUDIT_PREFS = "abo_car_audit_result";
    /**
     * 用户认证结果
     */
    public static final String ABO_USER_AUDIT_PREFS = "abo_user_audit_result";
    /**
     * 景区最新的地图
     */
    public static final String MAP_DETAIL_PREFS = "map_new_detail";
    /**
     * 离线地图
     */
    public static final String OFFLINE_MAP_PREFS = "scenic_offline_map";
    /**
     * 景区详情页 json 缓存
     */
    public static final String SCENIC_SPOTS_JSON_PREFS = "scenic_spots_json_code";
    /**
     * 服务器设置
     */
    public static final String SERVER_SETTING_PREFS = "servier_setting";
    /**
     * 导览地图
     */
    public static final String MAP_ADV_PREFS = "map_adv";

    /**
     * 存数据(只支持String Integer Boolean Float Long)
     */
    public static void saveData(String prefsName, String key, Object value) {
        // The type is matched by simple class name, so a null value throws here, and another class
        // such as Double matches no branch: the editor is still applied but nothing is written.
        String type = value.getClass().getSimpleName();
        SharedPreferences sp = ARoadTourismApp.getInstance().getSharedPreferences(prefsName, Activity
                .MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }
        // apply updates the in-memory values at once and writes to disk in the background, giving
        // no result to check.
        edit.apply();
    }

    /**
     * 取数据(只支持String Integer Boolean Float Long)
     */
    public static Object getData(String prefsName, String key, Object defValue) {
        // The default decides which getter runs: getData(UTIL_PREFS, "count", 0) calls getInt,
        // while 0L for the same key calls getLong, which throws ClassCastException if an int is
        // stored. A null default throws, and an unsupported default type returns null.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sp = ARoadTourismApp.getInstance().getSharedPreferences(prefsName, Activity
                .MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defValue);
        }
        return null;
    }

    /**
     * 储存的数据全部清空
     */
    public static void clear(String prefsName) {
        // Removes every key in the named file only; other preference files are untouched.
        ARoadTourismApp.getInstance().getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit
                ().clear().apply();
    }

}
