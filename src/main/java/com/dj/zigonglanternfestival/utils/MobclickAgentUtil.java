/*
 * Records one analytics event through Umeng's MobclickAgent and skips null arguments.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a click event (event id like "2_11_1") in the analytics.
 */
public class MobclickAgentUtil {
    private static final String TAG = MobclickAgentUtil.class.getSimpleName();

    public static void onEvent(Context context, String eventId) {
        if (context == null || eventId == null) return;
        try {
            MobclickAgent.onEvent(context, eventId);
        } catch (Throwable e) {
            // Any Throwable from the SDK, even an Error, is logged and swallowed, so counting
            // never breaks the calling screen.
            L.e(TAG, "--->>>onEvent " + eventId + " failed: " + e);
        }
    }
}
