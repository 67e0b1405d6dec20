/*
 * A single helper that converts dp to pixels using the display density.
 */
package com.di.common_lib;

import android.content.Context;

/**
 * Common helpers of the shared library module.
 */
public class Utils {

    /** Converts a size in dp to pixels for the current screen density. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
