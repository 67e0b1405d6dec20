/*
 * Reads the model straight from android.os.Build, with no caching or formatting.
 */
package com.dj.zigonglanternfestival.utils;

import android.os.Build;

/**
 * Facts about the phone.
 */
public class SystemUtil {

    /** Phone model, e.g. "MI 9". */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
