/*
 * Maps four levels to the SDK logger's d, i, w and e calls, all under the one tag, so callers pass
 * only the message.
 */
package com.antgroup.zmxy.mobile.android.container.utils;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

/**
 * The container's log, written under one tag through the SDK logger.
 */
public class Log2 {
    private static final String TAG = "H5Container";

    public static void debug(String msg) {
        Logger.get().d(TAG, msg);
    }

    public static void log(String msg) {
        Logger.get().i(TAG, msg);
    }

    public static void warn(String msg) {
        Logger.get().w(TAG, msg);
    }

    public static void error(String msg) {
        Logger.get().e(TAG, msg);
    }
}
