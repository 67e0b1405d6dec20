/*
 * Two static converters between picture files and content URIs. getImageContentUri looks up a file
 * path in the MediaStore images table and registers the file there when it is absent.
 * getReallyPath maps a file or content URI string back to a filesystem path. Both work only
 * through the caller's ContentResolver and keep no state.
 */
package com.di.common_lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns picture paths into content URIs and back (Android 10 and later keep pictures behind
 * MediaStore URIs).
 */
public class UriConfig {

    /**
     * The MediaStore URI of the picture at filePath; the picture is inserted into MediaStore when
     * it is not there yet. Null when the path does not name a readable file.
     */
    public static Uri getImageContentUri(Context context, String filePath) {
        // Matches rows whose DATA column equals filePath exactly, so a differently spelled path to
        // the same file is not found.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // The row's _ID is appended to the images URI, so id 42 gives EXTERNAL_CONTENT_URI
                // followed by /42.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            // The finally block also closes the cursor on the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only an existing file gets a new row; a null path or a missing file yields null.
        if (filePath != null && new File(filePath).exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * The file path behind path: a content:// URI is resolved through the resolver's DATA column,
     * a file:// URI gives its path, a plain path is returned as it is.
     */
    public static String getReallyPath(Context context, String path) {
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        // A plain path such as /sdcard/a.jpg has no scheme and is returned unchanged, and so is a
        // string with any other scheme.
        if (!"content".equals(scheme)) {
            return path;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
