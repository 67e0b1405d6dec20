// Stand-in for ViseLog (com.vise.log): logging helper over android.util.Log.
package com.vise.log;

import android.util.Log;

public class ViseLog {
    private static final String TAG = "ViseLog";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
