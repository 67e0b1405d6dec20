// Stand-in for Fresco (com.facebook.drawee.backends.pipeline): start-up call only; no Fresco views are used.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static boolean hasBeenInitialized() {
        return sInitialized;
    }
}
