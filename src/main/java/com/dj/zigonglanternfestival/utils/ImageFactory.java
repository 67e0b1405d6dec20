/*
 * compressRotateAndGenImage is the full path for one photo. It decodes a down-sampled copy through
 * ImageUtils, scales that to the 1280 px cap, turns it by the degrees readPictureDegree reads from
 * the file's EXIF tag, and writes it as JPEG over the same path with storeImage. rotateImage and
 * the scaling step recycle the bitmap they replace, so a caller must use only the returned bitmap
 * afterwards.
 */
package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture files: reading, turning a camera photo upright (by its EXIF orientation), and writing.
 */
public class ImageFactory {
    private static final String TAG = ImageFactory.class.getSimpleName();
    private static final int MAX_SIDE = 1280;

    public static Bitmap getBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** Degrees the photo at path is turned according to its EXIF data (0, 90, 180, 270). */
    public static int readPictureDegree(String path) {
        // Any failure to read the EXIF data, such as a missing file or a null path, counts as no
        // turn, so the picture is kept as it is.
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** The bitmap (decoded from path) turned upright; the bitmap itself when no turn is needed. */
    public static Bitmap rotateImage(Bitmap bitmap, String path) {
        if (bitmap == null) return null;
        int degree = readPictureDegree(path);
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself, and recycling it would then break the
        // result. So the input is freed only when a distinct bitmap came back.
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    /** Writes the bitmap as JPEG to path (folders are made); false when that fails. */
    public static boolean storeImage(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 of 100; the file is overwritten if it exists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            L.e(TAG, "--->>>storeImage " + e);
            return false;
        }
    }

    /**
     * Shrinks the camera photo at path (longer side at most 1280 px), turns it upright and writes
     * it back over the same file. False when the photo cannot be read or written.
     */
    public static boolean compressRotateAndGenImage(String path) {
        Bitmap bitmap = ImageUtils.getSmallImageAsPath(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) return false;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // getSmallImageAsPath only halves in powers of two, so the decoded picture can still be
        // larger than 1280. For example, 4000x3000 decodes at sample 2 to 2000x1500 and is scaled
        // here to 1280x960 (1500*1280/2000 = 960). Math.max(1, ...) keeps a very thin picture at
        // least one pixel wide.
        if (longer > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * MAX_SIDE / longer),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / longer), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        bitmap = rotateImage(bitmap, path);
        boolean ok = storeImage(bitmap, path);
        // Whatever rotateImage returned is now the only live bitmap; it is freed after writing, so
        // the caller gets only the boolean.
        bitmap.recycle();
        return ok;
    }
}
