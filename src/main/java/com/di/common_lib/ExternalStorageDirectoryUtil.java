/* The folder under which the app keeps its files on the shared storage. */
package com.di.common_lib;

import android.os.Environment;

import java.io.File;

/**
 * The root is read once, when the class loads; the field is public and not final, so any caller
 * may replace it.
 */
public class ExternalStorageDirectoryUtil {
    /** The shared storage root (getExternalStorageDirectory). */
    public static File ExternalStorageDirectoryStr = Environment.getExternalStorageDirectory();
}
