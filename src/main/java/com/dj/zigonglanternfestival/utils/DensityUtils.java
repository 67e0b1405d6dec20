package com.dj.zigonglanternfestival.utils;

import android.content.Context;

/**
 * dp/sp to px.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return AndroidUtil.dip2px(context, dpVal);
    }

    public static int sp2px(Context context, float spVal) {
        return AndroidUtil.sp2px(context, spVal);
    }
}
