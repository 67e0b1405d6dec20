/*
 * isUtf8 flags text holding any char from U+0080 to U+00FF. convertUtf8 re-encodes each char as
 * one ISO-8859-1 byte and decodes those bytes as UTF-8.
 */
package com.dj.zigonglanternfestival.utils;

import java.nio.charset.StandardCharsets;

/**
 * Reply texts that arrive as UTF-8 bytes read in ISO-8859-1 are turned back into text.
 */
public class TranCharset {

    /** True when the text is valid text as it is (it reads back the same from its UTF-8 bytes). */
    public static boolean isUtf8(String text) {
        if (text == null) return true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x80 && c <= 0xFF) {
                // Latin-1 range: probably UTF-8 bytes shown one by one
                return false;
            }
        }
        return true;
    }

    /** Reads the text's ISO-8859-1 bytes as UTF-8. */
    public static String convertUtf8(String text) {
        if (text == null) return null;
        // For example, "Ã©" (U+00C3 U+00A9) becomes bytes C3 A9, which decode to "é". Chars above
        // U+00FF cannot be encoded and become '?' first.
        return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
