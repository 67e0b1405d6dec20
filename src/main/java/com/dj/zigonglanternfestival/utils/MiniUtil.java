/*
 * Encodes a bitmap as PNG into memory and returns the bytes.
 */
package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for WeChat share thumbnails.
 */
public class MiniUtil {

    /** PNG bytes of the bitmap; recycles it afterwards when needRecycle. */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value 100. A null bitmap throws here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress has read the pixels. The caller must not draw the
            // bitmap afterwards.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // The bytes were already copied out by toByteArray, so a failed close changes nothing.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
