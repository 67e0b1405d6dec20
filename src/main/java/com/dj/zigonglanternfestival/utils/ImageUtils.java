/*
 * Decodes pictures in two passes: first only the bounds, then the pixels at the inSampleSize that
 * sampleSize answers. Files and byte arrays are handled alike. getSmallImagePath adds exact
 * scaling and a JPEG write into the cache folder "small_images". sampleSize compares the long side
 * with the larger limit and the short side with the smaller, so a portrait photo is judged against
 * a landscape box the same way.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scaled-down pictures: decoding a photo at no more than a given size (so that big camera
 * photos do not fill the memory), and a smaller JPEG copy for uploading.
 */
public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /** The picture at path, decoded at a power-of-two scale so that it fits maxWidth x maxHeight. */
    public static Bitmap getSmallImageAsPath(String path, int maxWidth, int maxHeight) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled. They are -1 for an unreadable file, so sampleSize answers 1 and the second
        // decode gives null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture at path, decoded so that its longer side is about maxSide. */
    public static Bitmap getSmallImageAsPath(String path, int maxSide) {
        return getSmallImageAsPath(path, maxSide, maxSide);
    }

    /** Decodes JPEG/PNG bytes so that the longer side is about maxSide px. */
    public static Bitmap getBitmapByByte(Context context, byte[] bytes, int maxSide) {
        if (bytes == null || bytes.length == 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Writes a JPEG copy of the picture whose longer side is at most maxSide into the app's cache
     * and answers its path (the original path when the copy cannot be made).
     */
    public static String getSmallImagePath(Context context, String path, int maxSide) {
        // The power-of-two decode can leave the picture nearly twice maxSide, so it is scaled
        // exactly below.
        Bitmap bitmap = getSmallImageAsPath(path, maxSide, maxSide);
        if (bitmap == null) return path;
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int longer = Math.max(w, h);
            if (longer > maxSide) {
                // For example, maxSide 800 and a 3000x2000 photo decode at sample 2 to 1500x1000.
                // The scale is then 800/1500, giving 800x533.
                float scale = (float) maxSide / longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
                if (scaled != bitmap) bitmap.recycle();
                bitmap = scaled;
            }
            File dir = new File(context.getCacheDir(), "small_images");
            if (!dir.exists()) dir.mkdirs();
            // The millisecond stamp keeps copies of the same source from overwriting each other.
            // The source file name is kept at the end whatever its extension, though the content
            // is always JPEG.
            File out = new File(dir, "small_" + System.currentTimeMillis() + "_" + new File(path).getName());
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            return out.getAbsolutePath();
        } catch (Exception e) {
            L.e(TAG, "--->>>getSmallImagePath " + e);
            // On failure the caller still gets a usable path: the original picture.
            return path;
        }
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        // Sizes that are not positive, including the -1 of an unreadable picture, answer 1, which
        // means no scaling.
        if (width <= 0 || height <= 0 || maxWidth <= 0 || maxHeight <= 0) return 1;
        // compare in the same orientation
        int longSide = Math.max(width, height), shortSide = Math.min(width, height);
        int maxLong = Math.max(maxWidth, maxHeight), maxShort = Math.min(maxWidth, maxHeight);
        // The size doubles only while both halved sides still reach their limits, so the decoded
        // picture is never smaller than the box. For example, 4000x3000 against 1280x1280 stops at
        // 2, because halving again to 1000x750 would fall below 1280.
        while (longSide / (inSampleSize * 2) >= maxLong && shortSide / (inSampleSize * 2) >= maxShort) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
