/*
 * getTimeMillis turns server time texts into milliseconds, and two label builders use it:
 * getCalculateTime gives short relative labels, and getCalculateTime1 always keeps the clock time.
 * Both fall back to the raw text when it cannot be read. sameDay compares calendar days in the
 * device's time zone.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat and message lists. Server times are "yyyy-MM-dd HH:mm:ss"; a
 * number is taken as seconds (10 digits) or milliseconds since 1970.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getFormatCurrentTime() {
        // A new SimpleDateFormat is made per call, since that class keeps parse state and is not
        // meant to be shared between threads.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** Milliseconds since 1970 of a server time text; 0 when it cannot be read. */
    public static long getTimeMillis(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        String t = time.trim();
        // For digits only, up to ten digits are seconds and longer ones milliseconds, so
        // "1234567890" gives 1234567890000, while a 13-digit value is used as is.
        if (t.matches("\\d+")) {
            long v = Long.parseLong(t);
            return t.length() <= 10 ? v * 1000L : v;
        }
        try {
            // Text is tried with seconds first and then without, so "yyyy-MM-dd HH:mm" also
            // parses; anything else gives 0.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(t).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(t).getTime();
            } catch (ParseException e1) {
                return 0;
            }
        }
    }

    /** time1 - time2 in milliseconds. */
    public static long getSub(String time1, String time2) {
        // A time that cannot be read counts as 0, so the difference comes out huge rather than
        // failing.
        return getTimeMillis(time1) - getTimeMillis(time2);
    }

    /**
     * Message-list form: "刚刚" within a minute, "N分钟前" within an hour, "HH:mm" today, "昨天"
     * yesterday, else "MM-dd" (or "yyyy-MM-dd" in another year).
     */
    public static String getCalculateTime(String time) {
        long millis = getTimeMillis(time);
        // Unreadable times are shown as given, with null shown as "".
        if (millis <= 0) return time == null ? "" : time;
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A time in the future has a negative diff, skips both relative labels and goes straight
        // to the day checks.
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        // Minutes are rounded down: 150000 ms is 2 minutes, shown as "2分钟前".
        if (diff >= 0 && diff < 60 * 60 * 1000L) return (diff / (60 * 1000L)) + "分钟前";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (sameDay(c, today)) return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        Calendar yesterday = Calendar.getInstance();
        // Subtracting one day rolls back across month and year ends, so on the first day of a year
        // this still finds the last day of the year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(c, yesterday)) return "昨天";
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Chat form, with the clock time: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String getCalculateTime1(String time) {
        long millis = getTimeMillis(time);
        if (millis <= 0) return time == null ? "" : time;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        if (sameDay(c, today)) return hm;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(c, yesterday)) return "昨天 " + hm;
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
