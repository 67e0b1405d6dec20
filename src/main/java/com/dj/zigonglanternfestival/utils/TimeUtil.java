/*
 * Converts between "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" strings, Date and millisecond values. It
 * also turns a past timestamp into a relative label measured from the current system time. Each
 * method builds its own SimpleDateFormat, and parse failures are printed and answered with a fixed
 * fallback instead of being thrown. The two relative-label methods hand anything too old for a
 * label to the matching millisecond formatter.
 */
package com.dj.zigonglanternfestival.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * 通过yyyy-MM-dd HH:mm:ss时间格式转换为毫秒
     */
    public static long getMillByString(String str) {
        // No locale or time zone is given, so the string is read in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        // Stays 0 if parsing fails, so a bad string yields the epoch value rather than an
        // exception.
        long l = 0;
        try {
            d = sdf.parse(str);
            l = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 比较日期大小
     */
    public static boolean checkDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date = simpleDateFormat.parse(dateString);
            // The parsed date is midnight at the start of that day, so today's date also counts as
            // before now, and only a later day gives false.
            return date.before(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparseable string is treated as already past.
        return true;


    }

    /**
     * 计算两个日期的距离
     */
    public static int daysOfTwo(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date beforeDate = simpleDateFormat.parse(dateString);
            Date date = new Date();

            Calendar aCalendar = Calendar.getInstance();

            aCalendar.setTime(beforeDate);
            int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
            int year1 = aCalendar.get(Calendar.YEAR);
            aCalendar.setTime(date);
            int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
            int year2 = aCalendar.get(Calendar.YEAR);
            // DAY_OF_YEAR is compared and the lengths of the years in between are counted: for
            // 2023-12-31 seen on 2024-01-01 this gives 1 - 365 + 365 = 1.
            int days = day2 - day1;
            while (year1 < year2) {
                // Adds the length of each year from the parsed year up to, but not including, the
                // current year, 365 or 366 apiece.
                aCalendar.set(Calendar.YEAR, year1++);
                days += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            while (year1 > year2) {
                // When the parsed date lies in a later year, the lengths of the years in between
                // are subtracted, which gives a negative count.
                aCalendar.set(Calendar.YEAR, --year1);
                days -= aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            return days;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returned only when parsing fails.
        return -1;
    }

    public static String getStringFormatByMill(long curTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(curTime);
        return sdf.format(d);
    }

    public static String getSpokenTimeToNow(long spokenTime) {
        long curTime = System.currentTimeMillis();
        long dataSource = curTime - spokenTime;

        long months = dataSource / (1000 * 60 * 60 * 24 * 30);//月
        long days = dataSource / (1000 * 60 * 60 * 24);//天
        long hours = dataSource / (1000 * 60 * 60);//小时
        long minutes = dataSource / (1000 * 60);//分钟
        if (months > 0) {
            return getStringFormatByMill(spokenTime);
        } else {
            // days counts whole 24-hour periods, so 30 hours ago gives 1 and "昨天", while 50 hours
            // ago gives 2 and the full timestamp.
            if (days > 0) {
                if (days == 1) {
                    return "昨天";
                } else {
                    return getStringFormatByMill(spokenTime);
                }
            } else {
                // hours is the whole-hour count, so 2.5 hours ago gives "2小时前".
                if (hours > 0) {
                    return hours + "小时前";
                } else {
                    // minutes > 1 means two or more, so anything under 120 seconds old gives "刚刚".
                    if (minutes > 1) {
                        return minutes + "分钟前";
                    } else {
                        return "刚刚";
                    }

                }
            }
        }
    }

    /**
     * Compact eight-digit year-month-day form with no separators.
     */
    public static String formateDateOne(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String getStringFormatByMillToNews(long curTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(curTime);
        return sdf.format(d);
    }

    public static String getSpokenTimeToNewsTime(long spokenTime) {
        long curTime = System.currentTimeMillis();
        long dataSource = curTime - spokenTime;

        long days = dataSource / (1000 * 60 * 60 * 24);//天
        long hours = dataSource / (1000 * 60 * 60);//小时
        long minutes = dataSource / (1000 * 60);//分钟

        // Any age of one full day or more shows only the date part, with no "昨天" step as in
        // getSpokenTimeToNow.
        if (days > 0) {
            return getStringFormatByMillToNews(spokenTime);
        } else {
            if (hours > 0) {
                return hours + "小时前";
            } else {
                // Under two minutes, and any spokenTime in the future, ends here as "刚刚", because
                // every count is then zero or negative.
                if (minutes > 1) {
                    return minutes + "分钟前";
                } else {
                    return "刚刚";
                }

            }
        }
    }

}
