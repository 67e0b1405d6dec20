/*
 * Tries, in order, a file Uri's own path, the path known to the external-storage, downloads or
 * media document provider, and the DATA column of a plain content Uri. When none of these gives a
 * path, or anything throws, copyToCache streams the content into the app cache instead. A null
 * result means even the copy failed.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * File path of a picture or file the user picked (a content:// or file:// Uri from the gallery or
 * the document picker). When no path can be found the content is copied into the app's cache and
 * that copy's path is answered.
 */
public class GetAndroidInnerFileUtils {
    private static final String TAG = GetAndroidInnerFileUtils.class.getSimpleName();

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // Example: docId "primary:DCIM/a.jpg" becomes the shared storage root plus
                    // "/DCIM/a.jpg"; volumes other than primary fall through to the copy.
                    String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id is itself a file path. Otherwise a numeric id is looked up in
                    // public downloads, and a non-numeric one is skipped.
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        String p = getDataColumn(context, contentUri, null, null);
                        if (p != null) return p;
                    } catch (NumberFormatException ignored) {
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // Example: docId "image:42" queries the Images table for _id 42; kinds other
                    // than image, video and audio fall through to the copy.
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    if ("image".equals(split[0])) contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0])) contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0])) contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    if (contentUri != null && split.length > 1) {
                        String p = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                        if (p != null) return p;
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                String p = getDataColumn(context, uri, null, null);
                // The path is kept only if a file exists there, since the DATA column can name a
                // file that is gone.
                if (p != null && new File(p).exists()) return p;
            }
            return copyToCache(context, uri);
        } catch (Exception e) {
            L.e(TAG, "--->>>getPath " + e);
            // Any exception in the lookups still ends in a copy attempt.
            return copyToCache(context, uri);
        }
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Asks only for the DATA column; the first row gives the answer.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A provider without that column gives index -1 and so null.
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            L.e(TAG, "--->>>getDataColumn " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // A provider that gives no stream leaves no file and returns null.
            if (in == null) return null;
            // Copies go into cache/picked, named "picked_" plus the current milliseconds with no
            // extension, and are not deleted here.
            File dir = new File(context.getCacheDir(), "picked");
            if (!dir.exists()) dir.mkdirs();
            File out = new File(dir, "picked_" + System.currentTimeMillis());
            FileOutputStream fos = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) fos.write(buf, 0, n);
            fos.close();
            in.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            L.e(TAG, "--->>>copyToCache " + e);
            return null;
        }
    }
}
