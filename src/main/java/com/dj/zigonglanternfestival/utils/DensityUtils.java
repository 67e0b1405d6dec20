/*
 * Converts dp to px by passing straight through to AndroidUtil.dip2px.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

/**
 * dp to px.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return AndroidUtil.dip2px(context, dpVal);
    }
}
