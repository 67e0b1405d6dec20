package com.dalvebex.panda.helper;

import android.widget.TextView;

/**
 * 把视频时长（秒）显示成 mm:ss，满一小时显示 h:mm:ss；不是数字的原样显示。
 */
public class TimeFormatHelper {

    public static void foramt(TextView textView, String videoTime) {
        if (textView == null) {
            return;
        }
        textView.setText(format(videoTime));
    }

    private static String format(String videoTime) {
        if (videoTime == null) {
            return "";
        }
        long seconds;
        try {
            seconds = (long) Double.parseDouble(videoTime.trim());
        } catch (NumberFormatException e) {
            return videoTime;
        }
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }
}
