/*
 * Stand-in for Umeng Share's platform settings (not served by any registry): the sign-in and share
 * stand-ins need no app keys, so nothing is kept or sent anywhere.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
