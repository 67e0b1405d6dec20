/*
 * Hashes the UTF-8 bytes of a string with the named MessageDigest algorithm and renders the digest
 * as lower-case hex. An algorithm that is not available gives null.
 */
package com.dalvebex.panda.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digest of a string; the algorithm defaults to SHA-256 when encName is null or empty.
 */
public class SHA256 {

	public static String Encrypt(String strSrc, String encName) {
		if (strSrc == null) {
			return null;
		}
		if (encName == null || encName.equals("")) {
			encName = "SHA-256";
		}
		try {
			MessageDigest md = MessageDigest.getInstance(encName);
			md.update(strSrc.getBytes("UTF-8"));
			return bytes2Hex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String bytes2Hex(byte[] bts) {
		StringBuilder des = new StringBuilder();
		for (byte b : bts) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead of
			// a sign-extended int.
			String tmp = Integer.toHexString(b & 0xFF);
			// toHexString drops leading zeros, so a byte of 10 alone would give "a". Padding makes
			// every byte two characters, and a SHA-256 result 64 characters.
			if (tmp.length() == 1) {
				des.append('0');
			}
			des.append(tmp);
		}
		return des.toString();
	}
}
