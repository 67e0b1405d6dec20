/*
 * Both methods start the recorder through SmallVideoUtil with a name built from VIDEO_KEY, an
 * underscore and the current time in milliseconds, so recordings started in different milliseconds
 * get different names.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;

import com.valmera.smallvideo.util.SmallVideoUtil;

/**
 * Starts the short-video recorder for a result (the recorded file comes back in the extras that
 * EditorResult reads): the chat one (480x480, up to 10 s) or the traffic report one (720x540, up
 * to 30 s).
 */
public class QuPaiVideoUtils {
    /** Key under which the recorder names the video it hands back. */
    private static final String VIDEO_KEY = "panda_video";

    public static void startRecordActivity(Activity activity, int requestCode) {
        if (activity == null) return;
        SmallVideoUtil.starttRecordForResult(activity, requestCode, VIDEO_KEY + "_" + System.currentTimeMillis());
    }

    public static void startRecordActivityToTraffic(Context context, int requestCode) {
        // A result can only come back to an Activity, so a null or non-Activity context, such as
        // the application context, makes this a silent no-op.
        if (!(context instanceof Activity)) return;
        SmallVideoUtil.starttRecordForResultToTraffic((Activity) context, requestCode, VIDEO_KEY + "_" + System.currentTimeMillis());
    }
}
