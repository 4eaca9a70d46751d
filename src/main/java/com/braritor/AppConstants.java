package com.braritor;

/**
 * Fixed settings of the app.
 */
public class AppConstants {

    /** the WeChat app id, the same as R.string.APPKEY_WEIXIN */
    public static final String WX_APP_ID = "wx0000000000000000";
}
