/*
 * Reads from the system LocationManager whether the GPS provider and the network location provider
 * are each enabled in the phone's settings. A missing manager counts as off.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the phone's location sources are switched on.
 */
public class LocationControllerUtil {

    public static boolean isOpenGPS(Context context) {
        // The context is used without a null check, so a null context throws.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isOpenNetWork(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
