/*
 * Thin wrappers over java.util.Base64's basic encoder and decoder. The output has no line breaks,
 * and decode throws IllegalArgumentException on invalid input.
 */
package com.dalvebex.panda.utils;

/**
 * Base64 of bytes (used for the HTTP basic-auth header).
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getDecoder().decode(s);
	}
}
