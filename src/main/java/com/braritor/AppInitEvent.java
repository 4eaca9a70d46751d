/*
 * Holds static settings, null or zero until assigned, from which server addresses, offline folder
 * paths and picture paths are built, and maps the kind of a result to its detail screen. The
 * helpers concatenate these fields as they are at call time, so the fields must be set before the
 * first call.
 */
package com.braritor;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.braritor.activity.BaiduMapDetailActivity;
import com.braritor.activity.LineDetailActivity;
import com.braritor.activity.NewnessPlayDetailsActivity;
import com.braritor.activity.ScenicSpotsDetailsActivity;

/**
 * The app's settings, read from resources when the application starts, and helpers built on them.
 */
public class AppInitEvent {

    public static String weixinAppKey;
    public static String weixinAppSecret;
    public static String qqAppId;
    public static String qqAppKey;
    public static String weiboAppKey;
    public static String weiboAppSecret;

    /** the default city */
    public static int cityId;
    public static String cityName;

    public static String packageName;
    public static String serverDomain;
    public static String picServerAddress;
    public static String audioServerAddress;
    public static String mobileAddress;
    public static String overlayAddress;

    /** the build sent with version checks */
    public static int buildVersion;

    /** the advertisement site of the home page */
    public static final int HOME_ADV_SITE = 1;

    /**
     * The picture shared to the WeChat circle: a path of the picture server becomes its address.
     */
    public static String getWXCirclePicture(String url) {
        // Null and any text starting with "http" (so also https) pass through unchanged. A
        // relative path such as "/a.jpg" becomes picServerAddress followed by that path.
        return url == null || url.startsWith("http") ? url : picServerAddress + url;
    }

    /**
     * The folder of an attraction's offline data (its zip unpacked); the same for the id as a
     * number or as text.
     */
    public static String getAttractionRootDirectory(int attractionId) {
        return getAttractionRootDirectory(String.valueOf(attractionId));
    }

    public static String getAttractionRootDirectory(String attractionId) {
        // For id 12 the path is the external storage root, then the package name, then
        // "/attraction/12".
        return Environment.getExternalStorageDirectory() + "/" + packageName + "/attraction/" + attractionId;
    }

    /**
     * The picture of an attraction's floor plan: from the picture server when online, else from
     * the attraction's downloaded folder.
     */
    public static String getGrandsonAttractionPicPath(int spotId, String pic, boolean isOnline) {
        return isOnline ? picServerAddress + pic : "file://" + getAttractionRootDirectory(spotId) + "/" + pic;
    }

    /**
     * Opens the screen of a result by its kind: 1 a scenic area with a map, 2 a tour line, 3 a new
     * play, any other a scenic spot's details.
     */
    public static void redirectData(Context context, int id, int type) {
        // Each screen receives the id under "extra_id", the key BaiduMapDetailActivity reads. A
        // type of 0 or 5 falls through to the scenic spot details.
        Class<?> screen = type == 1 ? BaiduMapDetailActivity.class : type == 2 ? LineDetailActivity.class
                : type == 3 ? NewnessPlayDetailsActivity.class : ScenicSpotsDetailsActivity.class;
        context.startActivity(new Intent(context, screen).putExtra("extra_id", id));
    }
}
