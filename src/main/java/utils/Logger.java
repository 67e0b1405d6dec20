/*
 * Forwards messages to android.util.Log at five levels, prefixing each with the calling thread's
 * numeric id, and returns whatever the matching Log call returns.
 */
package utils;

import android.util.Log;

public class Logger {

    public static int err(final String TAG, final String msg) {
        return Log.e(TAG, attachThreadId(msg));
    }

    public static int err(final String TAG, final String msg, Throwable e) {
        return Log.e(TAG, attachThreadId(msg), e);
    }

    public static int w(final String TAG, final String msg) {
        return Log.w(TAG, attachThreadId(msg));
    }

    public static int inf(final String TAG, final String msg) {
        return Log.i(TAG, attachThreadId(msg));
    }

    public static int d(final String TAG, final String msg) {
        return Log.d(TAG, attachThreadId(msg));
    }

    public static int v(final String TAG, final String msg) {
        return Log.v(TAG, attachThreadId(msg));
    }

    private static String attachThreadId(final String msg) {
        // Reads the id at call time, so a message logged on thread 12 as "start" becomes "12
        // start".
        return Thread.currentThread().getId() + " " + msg;
    }

}
