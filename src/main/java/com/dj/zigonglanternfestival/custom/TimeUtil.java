/*
 * Formats timestamp strings of the form yyyy-MM-dd HH:mm:ss for display. getDate turns a timestamp
 * into a relative age such as minutes or days ago, and once the age reaches four weeks it falls
 * back to a local-zone date from convertToLocal. The other public methods shift GMT values into
 * the device's time zone. Unparseable input yields an empty string, or an age of zero seconds in
 * getDate.
 */
package com.dj.zigonglanternfestival.custom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    private static Date parsedDate;

    //获取距离现在过去了多少时间
    private static long getElapsedMillis(String oldTime) {
        Date date2 = new Date();
        // The current time is written out as Asia/Shanghai wall-clock text and then reparsed in
        // the default zone, the same way oldTime is parsed, so the subtraction compares two
        // wall-clock readings. Any parse failure leaves the result at 0.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 时区是最核心了，一处差就会差8小时
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String tt = df.format(date2);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            Date date1 = format.parse(tt);
            parsedDate = format.parse(oldTime);
            time = date1.getTime() - parsedDate.getTime();
        } catch (Exception e) {

        }
        return time;
    }


    /**
     * 将GMT+0时间转换为手机本地时区的时间。
     */
    public static String convertToLocalTime(String date) {
        // 按GMT+0解析
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //按本地时区输出
        SimpleDateFormat or_bf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        or_bf.setTimeZone(TimeZone.getDefault());

        Date new_date = null;
        try {
            new_date =  format.parse(date);
            return or_bf.format(new_date);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 将GMT+0日期转换为手机本地时区的日期。
     */
    public static String convertToLocal(String date) {
        // 按GMT+0解析
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //按本地时区输出
        SimpleDateFormat or_bf = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        or_bf.setTimeZone(TimeZone.getDefault());

        Date new_date = null;
        try {
            // Only the leading year-month-day is read, because parse ignores trailing text; a full
            // timestamp from getDate therefore converts from midnight GMT of that day.
            new_date =  format.parse(date);
            return or_bf.format(new_date);
        } catch (Exception e) {
            return "";
        }
    }

    //自动判断
    public static String getDate(String oldTime) {
        long time = getElapsedMillis(oldTime) / 1000;
        // A negative age, from a time ahead of now, is shown as 1 second.
        if (time < 0) time = 1;
        // Each band truncates its value: an age of 7300 s is below 86400, gives 7300/3600 = 2.03,
        // and prints 2 小时前.
        if (time < 60) {
            return time + " 秒前";
        } else if (time < 3600) {//60*60=3600秒
            float f = time / 60f;
            if (f < 1f) {
                f = 1;
            }
            return (long) f + " 分钟前";
        } else if (time < 86400) {//60*60*24=86400秒
            float f = time / 3600f;
            if (f < 1f) {
                f = 1;
            }
            return (long) f + " 小时前";
        } else if (time < 604800) {//60*60*24*7=604800秒
            float f = time / 86400f;
            if (f < 1f) {
                f = 1;
            }
            return (long) f + " 天前";
        } else if (time < 2419200){//60*60*24*7*4=2419200
            float f = time / 604800f;
            if (f < 1f) {
                f = 1;
            }
            return (long) f + " 周前";
        }
        else {
            float f = time /604800f;

            // Ages of 2419200 s (four weeks) or more show a date instead of a relative age.
            return convertToLocal(oldTime);
        }
    }


}
