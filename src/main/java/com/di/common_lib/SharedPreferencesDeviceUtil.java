/*
 * Keeps one process-wide handle to the private preferences file named by FILE_NAME, opened by
 * initialize.
 */
package com.di.common_lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-scoped preferences of the shared library module; initialised once by the application.
 */
public class SharedPreferencesDeviceUtil {
    private static final String FILE_NAME = "device_info";
    private static SharedPreferences sharedPreferences;

    public static void initialize(Context context) {
        // Later calls keep the first handle; opening through the application context avoids tying
        // the handle to a short-lived activity.
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext()
                    .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }
}
