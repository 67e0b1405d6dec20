/*
 * Hashes a string with a named digest and returns the digest as lower-case hex. An unknown
 * algorithm name yields null instead of an exception.
 */
package com.jallerel.traffic.punish.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digest of a string; encName names the algorithm, null or empty means SHA-256.
 */
public class SHA256 {

    public static String Encrypt(String strSrc, String encName) {
        String strDes = null;
        // The bytes come from the platform default charset.
        byte[] bt = strSrc.getBytes();
        try {
            if (encName == null || encName.equals("")) {
                encName = "SHA-256";
            }
            MessageDigest md = MessageDigest.getInstance(encName);
            md.update(bt);
            strDes = bytes2Hex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return strDes;
    }

    private static String bytes2Hex(byte[] bts) {
        StringBuilder des = new StringBuilder();
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255. Single digits get a leading
            // zero, so byte 10 gives "0a" and every byte takes two characters: 64 characters for
            // SHA-256.
            String tmp = Integer.toHexString(bts[i] & 0xFF);
            if (tmp.length() == 1) {
                des.append("0");
            }
            des.append(tmp);
        }
        return des.toString();
    }
}
