/*
 * Base64 helpers; encoding never inserts line breaks.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.util.Base64;

/**
 * Base64 (no line breaks) for keys and signatures.
 */
class Base64Codec {

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        // Decoding with DEFAULT also accepts input that contains line breaks.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
