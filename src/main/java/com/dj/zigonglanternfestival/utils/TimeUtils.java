/*
 * Formats the current time, and turns a "yyyy-MM-dd HH:mm:ss" string into a relative age label.
 * Both use one formatter shared as a public static field. The label steps through minutes, hours
 * and days up to thirty days, then falls back to the first ten characters of the string.
 */
package com.dj.zigonglanternfestival.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Public and shared by both methods, so a caller that changes its pattern changes their output
     * too.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String getFormatTimeByLocalTime() {
        return format.format(new Date());
    }

    public static String convertDateStrToStr(String dateStr) {
        try {
            //Date形式的字符串转化为Date类型
            Date date = format.parse(dateStr);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(date);

            //两天时间毫秒数相减
            long beforetime = System.currentTimeMillis();
            mCalendar.setTime(new Date(beforetime));
            long distance = beforetime - date.getTime();
            if (distance < 1 * 60 * 1000) {//1分钟内
                return "刚刚";
            } else if (distance < 1 * 60 * 60 * 1000) {//1小时内
                return distance / 1000 / 60 + "分钟前";
            } else if (distance < 24 * 60 * 60 * 1000) {//24小时内
                return distance / 1000 / 60 / 60 + "小时前";
            } else if (distance < 30 * 24 * 60 * 60 * 1000L) {//一个月内
                return distance / (24 * 60 * 60 * 1000) + "天前";
            } else {
                // The first ten characters are the yyyy-MM-dd part of the expected pattern.
                return dateStr.substring(0, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null or unparseable string, returns the input as given.
            return dateStr;
        }
    }

    public static String formateDateOne(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }
}
