/*
 * Copies the pixels into an int array, runs three passes of a horizontal and then a vertical box
 * blur that alternate between two buffers, and writes the result back. Running channel sums keep
 * the cost per pixel the same for any radius.
 */
package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;

/**
 * Blurs a (small) bitmap: three passes of a box blur of the given radius in both directions,
 * which comes close to a Gaussian blur.
 */
public class FastBlurUtil {

    /** The blurred bitmap; the given one is changed in place when canReuseInBitmap, else copied. */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) return null;
        // getConfig can be null for some bitmaps; the copy then uses ARGB_8888.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        // A radius below 1 gives the bitmap back unblurred.
        if (radius < 1 || bitmap == null) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The horizontal pass writes pix into tmp and the vertical one writes tmp back into pix,
        // so after each pair the result is in pix again.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            // The window always holds 2r+1 samples because clamp repeats edge pixels. Example:
            // with r=2, i=0 reads indexes 0,0,0,1,2.
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                // Alpha uses >>> so the sign bit of the packed pixel cannot make it negative.
                a += (p >>> 24); rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (rr / count) << 16 | (g / count) << 8 | (b / count));
                // Slides the window one step: the pixel leaving at i-r is subtracted and the one
                // entering at i+r+1 is added.
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                rr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Vertical passes walk a column, one row width apart per step.
        return horizontal ? line * w + i : i * w + line;
    }
}
