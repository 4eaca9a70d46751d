// Stand-in for the NetEase IM uikit as customised by the app (com.netease.nim.uikit), which no registry serves: checks and requests of Android runtime permissions,
// through the support library's ContextCompat, ActivityCompat and Fragment.requestPermissions.
package com.netease.nim.uikit.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class MPermission {
    private MPermission() {
    }

    public static boolean hasLocationPermission(Context context) {
        return missing(context, Manifest.permission.ACCESS_FINE_LOCATION).length == 0
                || missing(context, Manifest.permission.ACCESS_COARSE_LOCATION).length == 0;
    }

    /** True when granted; otherwise asks for it (the answer goes to onRequestPermissionsResult) and gives false. */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        String[] missing = missing(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
        return missing.length == 0;
    }

    /** True when both are granted; otherwise asks for the missing ones and gives false. */
    public static boolean requestCameraAndStoragePermission(Fragment fragment, int requestCode) {
        String[] missing = missing(fragment.getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (missing.length > 0) {
            fragment.requestPermissions(missing, requestCode);
        }
        return missing.length == 0;
    }

    private static String[] missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
