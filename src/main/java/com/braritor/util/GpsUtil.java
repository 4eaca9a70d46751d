/*
 * Checks through ContextHolder's context whether the GPS location provider is on, giving false
 * when there is no location service.
 */
package com.braritor.util;

import android.content.Context;
import android.location.LocationManager;

import com.braritor.support.ContextHolder;

public class GpsUtil {

    /**
     * Whether the GPS provider is switched on.
     */
    public static boolean isOPen() {
        LocationManager manager = (LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
