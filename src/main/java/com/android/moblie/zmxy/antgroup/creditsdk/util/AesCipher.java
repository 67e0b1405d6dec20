/*
 * Symmetric encryption for SDK traffic: one 16-byte AES key is made lazily and shared by encrypt,
 * decrypt and getEncodedKey, so a reply decrypts only in the process that made the key. Text is
 * UTF-8 inside and Base64 without line breaks outside.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request contents with this process's random AES session key and decrypts answers
 * with it. The key itself goes to the gateway RSA-encrypted (getEncodedKey, Base64).
 */
public class AesCipher {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Lives for the process and is never replaced once set.
     */
    private static byte[] sessionKey;

    /**
     * Synchronized so two first callers cannot each generate a different key.
     */
    private static synchronized byte[] key() {
        if (sessionKey == null) {
            sessionKey = new byte[16];
            new SecureRandom().nextBytes(sessionKey);
        }
        return sessionKey;
    }

    /** The session key in Base64. */
    public static String getEncodedKey() {
        return Base64.encodeToString(key(), Base64.NO_WRAP);
    }

    /** UTF-8 text to Base64 cipher text. */
    public static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"));
        // PKCS5 padding rounds up to 16-byte blocks: 5 UTF-8 bytes become 16 cipher bytes, which
        // are 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** Base64 cipher text to UTF-8 text. */
    public static String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"));
        // Input whose decoded length is not a multiple of 16 throws.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
    }
}
