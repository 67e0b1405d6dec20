/*
 * Static wrapper over android.util.Log whose output stays off until enable() is called. The switch
 * is shared by every caller.
 */
package com.megvii.livenessdetection.util;

import android.util.Log;

public final class Logger2 {
    private static String defaultTag = "livenessdetection";
    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void debug(final String str) {
        debugWithTag(defaultTag, str);
    }

    public static void debugWithTag(final String tag, final String msg) {
        if (!enabled)
            return;

        // A null tag falls back to the default tag, and a null message logs as an empty string.
        Log.d(tag == null ? defaultTag : tag, msg == null ? "" : msg);
    }

    public static void error(final String str) {
        errorWithTag(defaultTag, str);
    }

    public static void errorWithTag(final String tag, final String msg) {
        if (!enabled)
            return;

        Log.e(tag == null ? defaultTag : tag, msg == null ? "" : msg);
    }
}
