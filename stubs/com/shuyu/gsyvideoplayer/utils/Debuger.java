// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils): debug log switch.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static boolean sDebug;

    public static void enable() {
        sDebug = true;
    }

    public static void printfError(String msg) {
        if (sDebug) {
            Log.e("GSYVideoPlayer", msg);
        }
    }
}
