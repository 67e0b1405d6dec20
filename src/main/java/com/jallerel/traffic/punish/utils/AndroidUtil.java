/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;

/**
 * Screen size and density conversions.
 */
public class AndroidUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
