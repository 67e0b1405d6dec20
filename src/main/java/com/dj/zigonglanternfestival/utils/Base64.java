/*
 * Forwards every call to android.util.Base64 with the same flag values, so code using this class
 * behaves exactly like the platform class.
 */
package com.dj.zigonglanternfestival.utils;

/**
 * Base64 of the app: the flag constants and calls of android.util.Base64, plus encodeBytes
 * (standard alphabet, no line breaks).
 */
public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;
    public static final int NO_PADDING = android.util.Base64.NO_PADDING;
    public static final int URL_SAFE = android.util.Base64.URL_SAFE;

    public static String encodeBytes(byte[] source) {
        // NO_WRAP keeps the output on one line, whereas DEFAULT would break it every 76
        // characters.
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static byte[] decode(String str) {
        // Uses DEFAULT flags, i.e. the standard alphabet, matching what encode with DEFAULT
        // produces.
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
