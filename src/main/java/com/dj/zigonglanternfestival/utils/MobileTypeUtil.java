/*
 * Reads the maker, the model and the release version straight from android.os.Build. The type
 * joins maker and model with one space.
 */
package com.dj.zigonglanternfestival.utils;

import android.os.Build;

/**
 * Phone model and Android version, as sent with the face check.
 */
public class MobileTypeUtil {

    /** Maker and model, e.g. "Xiaomi MI 9". */
    public static String getMobileType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Android version, e.g. "10". */
    public static String getMobileVersions() {
        return Build.VERSION.RELEASE;
    }
}
