/*
 * Vibrates the device once for a given number of milliseconds, keeping the last Vibrator in a
 * static field so a new call first cancels any vibration still running.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;
import android.os.Vibrator;

public class WeexShakeHelper {
    static Vibrator vibrator;
    /**
     * shake_time must parse as a long; text such as "abc" throws NumberFormatException, which is
     * printed, and the device does not vibrate.
     */
    public static void startShake(Context mContext, String shake_time) {
        try {
            if(vibrator != null && vibrator.hasVibrator()){
                vibrator.cancel();
            }

            //获取震动服务
            vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
            //传入毫秒值，振动一次
            vibrator.vibrate(Long.parseLong(shake_time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
