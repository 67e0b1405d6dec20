/*
 * Static helpers over java.io: whole files read as UTF-8 text, sizes, recursive deletion, a
 * time-named photo file in the cache, and an appending log writer. Failures are logged and turned
 * into null, "", 0, false or a silent return.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the app: text files, sizes, folders, the temporary photo file for the camera, and a
 * test log (panda/log.txt on the shared storage).
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /** The app's folder on the shared storage. */
    public static File getAppDir() {
        // Points to the "panda" folder in the root of shared external storage, not the app's own
        // folder; the folder is not created here.
        return new File(Environment.getExternalStorageDirectory(), "panda");
    }

    /** Text of the file at path (UTF-8), or null when it cannot be read. */
    public static String getFileString(String path) {
        if (path == null) return null;
        File file = new File(path);
        // A folder or a missing path gives null.
        if (!file.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
            // The whole file is read into memory before decoding.
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            L.e(TAG, "--->>>getFileString " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Text of the file name in the app's folder, or "" when there is none. */
    public static String getFile(String name) {
        String s = getFileString(new File(getAppDir(), name).getAbsolutePath());
        return s == null ? "" : s;
    }

    /** Size in bytes of the file at path (0 when there is none). */
    public static long getFileSize(String path) {
        if (path == null) return 0;
        File f = new File(path);
        // A folder and a missing path both give 0; folder contents are not summed.
        return f.isFile() ? f.length() : 0;
    }

    /** Deletes the folder at path with everything in it. */
    public static boolean deleteDir(String path) {
        if (path == null) return false;
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File f) {
        // A path that does not exist counts as deleted.
        if (!f.exists()) return true;
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                // Children are deleted first because File.delete removes only empty folders. Their
                // results are ignored, so only the top folder's delete decides the return value.
                for (File c : children) deleteFile(c);
            }
        }
        return f.delete();
    }

    /** A new empty file for a camera photo, in the app's picture cache. */
    public static File createFile(Context context) {
        // Falls back to the internal cache when external storage is not available.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File pics = new File(dir, "camera");
        if (!pics.exists()) pics.mkdirs();
        // Only a File object is built; the file itself appears when something writes to it. Two
        // calls in the same second get the same name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(pics, name);
    }

    /** Appends a time-stamped line to panda/log.txt (only used in test builds). */
    public static void saveLog(String text) {
        try {
            File dir = getAppDir();
            if (!dir.exists()) dir.mkdirs();
            // The true argument opens the file for appending, so earlier lines stay.
            FileWriter w = new FileWriter(new File(dir, "log.txt"), true);
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + text + "\n");
            w.close();
        } catch (Exception e) {
            L.e(TAG, "--->>>saveLog " + e);
        }
    }
}
