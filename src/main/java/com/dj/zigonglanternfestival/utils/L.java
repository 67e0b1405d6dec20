/*
 * Gates every log line of the app on one static switch, and the switch starts on, so logging runs
 * until setIsShowLog(false) is called. The one-argument forms forward to the two-argument ones
 * under the fixed tag.
 */
package com.dj.zigonglanternfestival.utils;

/**
 * Log switch of the app: L.setIsShowLog(...) follows the server's "sfxsrz" flag
 * (LoginUtil). The one-argument forms log under the tag "zigong".
 */
public class L {
    private static final String TAG = "zigong";
    /**
     * Starts true, so lines written before the flag is first set are logged.
     */
    private static boolean isShowLog = true;

    public static void setIsShowLog(boolean show) {
        isShowLog = show;
    }

    public static boolean isShowLog() {
        return isShowLog;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches
        // android.util.Log, and the other four levels do the same.
        if (isShowLog) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isShowLog) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isShowLog) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (isShowLog) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isShowLog) android.util.Log.w(tag, String.valueOf(msg));
    }
}
