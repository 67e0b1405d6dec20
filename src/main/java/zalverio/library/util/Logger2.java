/*
 * Writes debug lines under one fixed tag; String.valueOf passes a null message on as "null".
 */
package zalverio.library.util;

import android.util.Log;

/**
 * Debug log of the ad library.
 */
public class Logger2 {
    private static final String TAG = "AdLibrary";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
