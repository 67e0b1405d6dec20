/*
 * Tells whether a content Uri can be opened for reading, returning true only when the resolver
 * supplies a descriptor.
 */
package com.photoselector.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileManagerUtils {
    /**
     * 判断内容Uri对应的文件是否存在
     * @param contentUri Uri.parse(url)
     */
    public static boolean isContentUriExists(Context context,Uri contentUri) {
        if (context == null) return false;

        ContentResolver resolver = context.getContentResolver();
        AssetFileDescriptor descriptor;
        try {
            // Opening the descriptor is the probe, and it is closed at once; a null context, a
            // null descriptor or a FileNotFoundException all count as missing.
            descriptor = resolver.openAssetFileDescriptor(contentUri, "r");
            if (descriptor == null) {
                return false;
            }
            try {
                descriptor.close();
            } catch (IOException e) {
            }
        } catch (FileNotFoundException e) {
            return false;
        }
        return true;
    }
}
