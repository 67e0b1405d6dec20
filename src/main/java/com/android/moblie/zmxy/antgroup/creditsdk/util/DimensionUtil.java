/*
 * Converts dip to pixels and gives the screen's long/short ratio, both from the resources' display
 * metrics.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class DimensionUtil {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dip at density 2.75
        // gives 27.5 + 0.5, cast to 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen height over width (portrait), e.g. 1.78 for 1080x1920. */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int w = Math.min(metrics.widthPixels, metrics.heightPixels);
        int h = Math.max(metrics.widthPixels, metrics.heightPixels);
        // The sides are sorted first, so a landscape 1920x1080 screen also gives 1.78; a zero
        // width returns 0 instead of dividing.
        return w == 0 ? 0f : (float) h / (float) w;
    }
}
