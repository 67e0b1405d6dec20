/*
 * Static helpers and shared constants. The helpers read the top running task through
 * ActivityManager, check and mask phone-number strings, and format durations and timestamps. The
 * external-storage path fields are built by string concatenation, in declaration order, when the
 * class loads, so reassigning a folder field later does not change paths already built. Each time
 * helper creates its own SimpleDateFormat on every call, so it uses the device's default locale
 * and time zone.
 */
package com.dalvebex.panda.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.di.common_lib.ExternalStorageDirectoryUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {


    /**
     * Holds three file names for one picture; the static array below has no initializer and stays
     * null until something assigns it.
     */
    public static class Photo {
        public String picFileName;
        public String photoFileName;
        public String thumbFileName;
    }

    public static Photo[][] photo;


    /**
     * Asks ActivityManager for at most one task and returns the fully qualified class name of its
     * top activity, or null when the returned list is null.
     */
    public static String getTopActivityName(Context context) {
        String topActivityName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            topActivityName = (runningTaskInfos.get(0).topActivity).getClassName();
        }
        return topActivityName;
    }

    /**
     * Returns true only when the newest task's top activity matches both the package and the class
     * name, compared with the null-tolerant TextUtils.equals.
     */
    public static boolean isActivityRunning(Context context, String packageName,
                                            String activityName) {

        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = list.get(0);
        if (info != null) {
            isAppRunning = TextUtils.equals(info.topActivity.getPackageName(), packageName)
                    && TextUtils.equals(info.topActivity.getClassName(), activityName);
        }
        return isAppRunning;
    }


    public static String CacheFolder = "cache";
    public static String dataFolder = "data";
    public static String gridDataFolder = "gridData";
    public static String newsContentFolder = "newsContent";// 内容展示显示的路径文件夹
    public static String newsColumnFolder = "news_column";// 首页顶部栏目
    public static String newsChannelFolder = "news_channel";// 剩余可選頻道
    public static long CashLastTime = 1000 * 120;

    public static String projectFolder = "panda";
    /**
     * Unlike the neighbouring paths, this one is rooted at
     * ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr rather than
     * Environment.getExternalStorageDirectory(), so it lands beside them only when both give the
     * same root.
     */
    public static String PHOTO_TEMP = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/"
            + projectFolder + "/" + CacheFolder + "/temp/phpto_temp.jpg";
    public static String UPLOAD_PIC_Temp =
            Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder
                    + "/temp/uppic_temp.jpg";
    public static String UPLOAD_THUMB_Temp =
            Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder
                    + "/temp/upthumb_temp.jpg";
    /**
     * 获取合并Apk的路径
     */
    public static String FILE_CONCECT_APK =
            Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder
                    + "/temp/Collection.apk";

    public static String currentCityKeyFileName = "currentCityKey.txt";
    public static String currentCityKey;
    public static String cityName = "";

    public static String cityFlieName = "city.txt";

    /*-----------------------------视频录像------------------------------------*/

    public static String VIDEO_DIR =
            ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/panda/video/";

    public static String THUMB_VIDEO = "thumb.mp4";
    /*------------------------------------------------------------------------*/

    // 需要手动创建（项目目录、缓存目录、执行目录）
    public static String projectFilePath =
            Environment.getExternalStorageDirectory() + "/" + projectFolder;
    public static String cacheFilePath =
            Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder;
    /**
     * Each path repeats the full concatenation instead of reusing cacheFilePath, so moving the
     * cache root means editing every one of these lines.
     */
    public static String dataFilePath = Environment.getExternalStorageDirectory() + "/"
            + projectFolder + "/" + CacheFolder + "/" + dataFolder;
    public static String callFilePath = Environment.getExternalStorageDirectory() + "/"
            + projectFolder + "/" + CacheFolder + "/call";
    public static String tempFilePath = Environment.getExternalStorageDirectory() + "/"
            + projectFolder + "/" + CacheFolder + "/temp";
    public static String appDataFilePath = Environment.getExternalStorageDirectory() + "/"
            + projectFolder + "/" + gridDataFolder;
    public static String newsContentFilePath = Environment.getExternalStorageDirectory() + "/"
            + projectFolder + "/" + CacheFolder + "/" + newsContentFolder;
    public static String newsColumnFilePath = Environment.getExternalStorageDirectory() + "/"
            + projectFolder + "/" + CacheFolder + "/" + newsColumnFolder;
    public static String newsChannelFilePath = Environment.getExternalStorageDirectory() + "/"
            + projectFolder + "/" + CacheFolder + "/" + newsChannelFolder;

    private static SharedPreferences preferences;
    private static String shareprename = "setting";

    /**
     * Accepts exactly eleven digits that start with 1, for example 13812345678; spaces, a plus
     * sign or any other length fail, and a null argument throws from Pattern.matcher.
     */
    public static boolean isMobile(String mobiles) {
        Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * Turns seconds into minutes:seconds, with the seconds padded to two digits and the minutes
     * not padded: 125 gives "2:05", 59 gives "0:59" and 3600 gives "60:00". Zero or negative input
     * gives "0:00", because the minutes fall back to 0 and a remainder that is not positive
     * becomes ":00".
     */
    public static String formatTime(int scend) {
        String sec = "";
        if (scend >= 60) {
            sec = (scend / 60) + "";
        } else {
            sec = 0 + "";
        }
        int mc = scend % 60;
        if (mc <= 0) {
            sec += ":00";
        } else if (mc > 0 && mc < 10) {
            sec += ":" + "0" + mc;
        } else {
            sec += ":" + mc;
        }

        return sec;
    }

    /**
     * Masks the four characters at positions 3 to 6, so 13812345678 becomes 138****5678.
     * replaceAll treats those characters as a regex and replaces every occurrence, and input
     * shorter than seven characters throws StringIndexOutOfBoundsException.
     */
    public static String getShowName(String oldName) {
        String key = oldName.substring(3, 7);
        return oldName.replaceAll(key, "****");
    }

    /**
     * Returns the absolute gap in milliseconds whatever the argument order, so times one hour
     * apart give 3600000; a parse failure prints the trace and returns -1.
     */
    public static long getSubtract(String time1, String time2) {
        long diff = -1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date start = sdf.parse(time1);
            Date end = sdf.parse(time2);

            diff = start.getTime() - end.getTime();
            if (diff < 0) {
                diff = end.getTime() - start.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * 获取简洁型时间
     */
    public static String getIdealTime(String oldTimeStr) {
        // Both the parsed time and now are cut to midnight by formatting and reparsing with
        // sdfDate, so the checks below compare whole calendar days.
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfFull = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfMs = new SimpleDateFormat("MM-dd HH:mm");
        Date oldTime;
        try {
            oldTime = sdfOld.parse(oldTimeStr);
            Date currDate = sdfDate.parse(sdfDate.format(oldTime));
            Date today = sdfDate.parse(sdfDate.format(new Date()));
            // A gap above zero and at most one day shows 昨天 plus HH:mm, and equal midnights show
            // 今天 plus HH:mm. Older times, and times on a later day, fall through to the year
            // check: a different year prints yyyy-MM-dd HH:mm and the same year prints MM-dd
            // HH:mm.
            if (today.getTime() - currDate.getTime() > 0 && today.getTime() - currDate.getTime()
                    <= 24
                    * 60 * 60 * 1000) {
                return String.format("%s %s", "昨天", sdfTime.format(oldTime));
            } else if (today.getTime() - currDate.getTime() == 0) {
                return String.format("%s %s", "今天", sdfTime.format(oldTime));
            } else {
                // Date.getYear is deprecated and returns the year minus 1900, but only equality is
                // tested, so the offset cancels.
                if (today.getYear() != currDate.getYear()) {
                    return sdfFull.format(oldTime);
                } else {
                    return sdfMs.format(oldTime);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string is returned exactly as given.
            return oldTimeStr;
        }

    }
}
