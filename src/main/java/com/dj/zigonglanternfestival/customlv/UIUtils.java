/*
 * Reads the screen height in pixels from the system resources' display metrics, with no context
 * needed.
 */
package com.dj.zigonglanternfestival.customlv;

import android.content.res.Resources;

/**
 * Screen height without a context (from the system display metrics).
 */
public class UIUtils {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
