/*
 * Static helpers that pass every toast through ToastUtil.makeText and then call show on the
 * result, all behind one global switch. The short and long variants fix the duration to
 * Toast.LENGTH_SHORT or LENGTH_LONG, while the show variants pass on the caller's duration. Each
 * variant takes either text or a string resource id. The class holds no state besides the switch
 * and cannot be instantiated.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义Toast
 */
public class T {
    /**
     * Read on every call, so setting it false anywhere in the process silences all six methods
     * until it is set back.
     */
    public static boolean isShow = true;//是否显示Toast

    private T(){
        /** 不允许实例化 */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence message){
        if (isShow)
            ToastUtil.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int message){
        if (isShow)
            ToastUtil.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message){
        if (isShow)
            ToastUtil.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int message){
        if (isShow)
            ToastUtil.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The duration is passed to ToastUtil unchanged, and ToastUtil uses it only outside test mode.
     */
    public static void show(Context context, CharSequence message, int duration){
        if (isShow)
            ToastUtil.makeText(context, message, duration).show();
    }

    public static void show(Context context, int message, int duration){
        if (isShow)
            ToastUtil.makeText(context, message, duration).show();
    }


}
