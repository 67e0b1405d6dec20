package com.yb.permissionlib;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A URI for a file that other apps (camera, cropper, installer) may open: from Android 7 on a
 * content:// URI of the app's FileProvider (authority "<package>.android7.fileprovider"), before
 * that a plain file:// URI.
 */
public class FileProvider7 {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".android7.fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }
}
