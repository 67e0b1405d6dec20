/*
 * Takes pixel sizes from the context's resources, so any Context works, not only an Activity, and
 * the values follow the current configuration.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

/**
 * Screen size in px.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
