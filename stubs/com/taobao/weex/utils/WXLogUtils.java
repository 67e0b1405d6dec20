// Stand-in for Weex (com.taobao.weex.utils): logging helper.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    private static final String TAG = "weex";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String prefix, Throwable e) {
        Log.e(TAG, prefix, e);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
