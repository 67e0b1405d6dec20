/*
 * A single regex check that rejects a text holding any punctuation or whitespace character.
 */
package com.dj.zigonglanternfestival.utils;

import java.util.regex.Pattern;

/**
 * Input checks for names, plates and id numbers.
 */
public class FilterUtils {
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"\\s]");

    /** True when the text is not empty and holds no special character (punctuation or space). */
    public static boolean filterSpecialCharacter(String text) {
        if (text == null || text.length() == 0) return false;
        // find() searches the whole text, so a single comma or space anywhere rejects it.
        return !SPECIAL.matcher(text).find();
    }
}
