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

    /** Maker, e.g. "Xiaomi". */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** Android version, e.g. "10". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
