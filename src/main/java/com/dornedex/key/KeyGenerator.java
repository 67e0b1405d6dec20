/*
 * Loads the native library KeyGenerator when the class initialises and exposes five static native
 * methods implemented there.
 */
package com.dornedex.key;

import android.content.Context;

public class KeyGenerator {
    static {
        System.loadLibrary("KeyGenerator");
    }
    public static native String enc1(String str);
    public static native String dec1(String str);
    public static native boolean init(Context context);
    public static native byte[] get();
    public static native int validation(byte[] bytes, int i);
}
