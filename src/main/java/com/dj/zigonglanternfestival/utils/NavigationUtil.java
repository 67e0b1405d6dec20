/*
 * Forwards unchanged to NavigationUtils.startNavigation, which checks the values and handles a
 * missing map app. Longitude comes before latitude.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

/**
 * Navigation to a point given as longitude (x) and latitude (y): handed to a map app.
 */
public class NavigationUtil {

    public static void navigation(Context context, String longitude, String latitude) {
        NavigationUtils.startNavigation(context, longitude, latitude);
    }
}
