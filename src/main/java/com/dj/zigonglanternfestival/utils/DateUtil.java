/*
 * Turns a birthday text into an age in whole years, counting the current year only once the
 * birthday's month and day have come. Any unreadable input gives "".
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Age from a birthday "yyyyMMdd" (as the server keeps it, e.g. "19900315").
 */
public class DateUtil {

    /** Full years from the birthday until today, as text; "" when the birthday cannot be read. */
    public static String getCurrentAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) return "";
        // Non-digits are dropped first, so a "yyyy-MM-dd" text reads like "yyyyMMdd"; only the
        // first eight digits count.
        String digits = birthday.replaceAll("[^0-9]", "");
        if (digits.length() < 8) return "";
        try {
            int year = Integer.parseInt(digits.substring(0, 4));
            int month = Integer.parseInt(digits.substring(4, 6));
            int day = Integer.parseInt(digits.substring(6, 8));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            // Calendar months start at 0, hence the +1. Example: a birthday on month 3 day 15,
            // checked on month 3 day 14, drops one year.
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return String.valueOf(Math.max(age, 0));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
