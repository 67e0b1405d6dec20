/*
 * Reads pixel sizes from Display.getMetrics of the default display of the given activity's window
 * manager; a null activity throws NullPointerException.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of an activity's display in px.
 */
public class ScreenUtil {

    public static int getDisplayWidth(Activity activity) {
        // A fresh DisplayMetrics is filled on each call, so the values follow rotation.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
