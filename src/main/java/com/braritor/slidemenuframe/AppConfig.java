/*
 * Build-time constants for one flavor and channel; applicationId also prefixes the permission
 * names built in PermissionConstants.
 */
package com.braritor.slidemenuframe;

public final class AppConfig {
    public static final String flavor = "jian";
    /** The channel name */
    public static final String channel = "for_yingyongbao";
	
	public static final int channelId = 4;
	
	public static final String applicationId = "com.braritor.slidemenuframe.jian";
	
	public static final String versionName = "1.1.0";
	
	public static final boolean debug = false;
}
