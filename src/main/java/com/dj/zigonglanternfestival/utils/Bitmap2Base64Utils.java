/*
 * Encodes a Bitmap as JPEG at the given quality and returns the bytes as a Base64 string. It
 * returns null for a null bitmap or when an IOException occurs.
 */
package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片转base64
 */

public class Bitmap2Base64Utils {
    private static final String TAG = Bitmap2Base64Utils.class
            .getSimpleName();

    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // quality is passed straight to Bitmap.compress, which expects a value from 0 to
                // 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                baos.flush();
                baos.close();

                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                L.i(TAG, "--->>>bitmapBytes length2:" + bitmapBytes.length);
                result = Base64.encodeBytes(bitmapBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
