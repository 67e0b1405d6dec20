/*
 * Decrypts one value per call. The text is Base64-decoded, run through AES in ECB mode with PKCS5
 * padding under the key's UTF-8 bytes, and read back as UTF-8. Every failure, whether a bad key,
 * bad Base64 or wrong padding, is logged and becomes null.
 */
package com.dj.zigonglanternfestival.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of Base64 texts, with a 16-character key: the auto-login sign the
 * server sends is decrypted with it.
 */
public class AES {
    private static final String TAG = AES.class.getSimpleName();

    /** The plain text of the Base64 cipher text src, or null when the key or text is not valid. */
    public static String Decrypt(String src, String key) {
        try {
            // Only a 16-character key passes, which gives a 128-bit key when every character is
            // one UTF-8 byte. A key with multi-byte characters is longer than 16 bytes, fails in
            // init, and also ends in null.
            if (src == null || key == null || key.length() != 16) {
                return null;
            }
            SecretKeySpec spec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            byte[] plain = cipher.doFinal(android.util.Base64.decode(src, android.util.Base64.DEFAULT));
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            L.e(TAG, "--->>>Decrypt " + e);
            return null;
        }
    }
}
