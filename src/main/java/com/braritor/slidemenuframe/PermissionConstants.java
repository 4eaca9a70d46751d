/*
 * Holds permission name strings. Two are built by joining fixed text with AppConfig.applicationId,
 * so they change with each build's id; the third is a fixed platform permission name.
 */
package com.braritor.slidemenuframe;

public final class PermissionConstants {

    public static final class Permissions {

        /** the receive message permission */
        public static final String receiveMsgPermission =
                AppConfig.applicationId + ".permission.RECEIVE_MSG";
        
        /** the flashlight permission*/
        public static final String flashlightPermission =
                "android.permission.FLASHLIGHT";
        
        /** the push provider*/
        public static final String pushProviderPermission = "baidu.push.permission.WRITE_PUSHINFOPROVIDER."
        		+com.braritor.slidemenuframe.AppConfig.applicationId;
    }
}
