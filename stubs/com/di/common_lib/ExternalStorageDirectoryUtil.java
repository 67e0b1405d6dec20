/* Stand-in for com.di.common_lib (a private common module of the app's maker, not served): the
 * folder under which the app keeps its files on the shared storage. */
package com.di.common_lib;

import android.os.Environment;

import java.io.File;

public class ExternalStorageDirectoryUtil {
    /** The shared storage root (getExternalStorageDirectory). */
    public static File ExternalStorageDirectoryStr = Environment.getExternalStorageDirectory();
}
