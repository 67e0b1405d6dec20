/*
 * Strips characters from form input with regular expressions and returns "" for null. Each filter
 * deletes every character outside its allowed set instead of rejecting the text.
 */
package com.dj.zigonglanternfestival.utils;

/**
 * Input filters for the report form: names keep Chinese characters only; id numbers keep digits
 * and X; phone numbers keep digits.
 */
public class LimitChineseUtil {

    public static String stringFilter(String str) {
        if (str == null) return "";
        // Keeps only the range U+4E00 to U+9FA5, so "张 San1" becomes "张".
        return str.replaceAll("[^\\u4E00-\\u9FA5]", "");
    }

    public static String stringFilterID(String str) {
        if (str == null) return "";
        // Example: "51-0x" becomes "510x". Neither the position nor the number of X is checked.
        return str.replaceAll("[^0-9xX]", "");
    }

    public static String stringFilterNumber(String str) {
        if (str == null) return "";
        return str.replaceAll("[^0-9]", "");
    }
}
