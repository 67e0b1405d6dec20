/*
 * Styles the status and navigation bars of an activity: a CustomBar paints the status-bar
 * background, and ImmersionBar sets the navigation-bar colour and whether status-bar text is dark.
 * Each theme method runs one device switch. When Build.MANUFACTURER matches the checked
 * manufacturer and the API level is below 24, no navigation-bar colour is requested; otherwise it
 * is. setBaseTheme picks the status background from the activity's local class name and keeps the
 * bar it builds in a static field for getCustomBar. getSystemProperty reads one property by
 * running getprop, and getShowState compares the real and usable screen heights.
 */
package com.photoselector.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.utils.L;
import com.photoselector.R;
import com.photoselector.custombar.CustomBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 主题样式设置工具
 *
 */
public class SofiaThemeUtil {
    public static final String TAG = SofiaThemeUtil.class.getSimpleName();
    /**
     * Holds only a bar built by setBaseTheme; the other methods build bars they do not keep, and
     * getCustomBar returns null until a setBaseTheme call has built one.
     */
    private static CustomBar customBar;


    public static void setBaseTheme(Activity activity) {
        L.i("---> yb fullscreen setBaseTheme:"+activity.getLocalClassName());
        // Names containing DetailPlayerActivity get no CustomBar, only the navigation-bar styling
        // below; the talk screen returns early and uses dark status text instead.
        if (!activity.getLocalClassName().contains("DetailPlayerActivity")){
            if (activity.getLocalClassName().equals("com.jallerel.talkback.TalkActivity")){
                setBaseThemeIsWhiteForTalk(activity);
                return;
            }
            else if (activity.getLocalClassName().equals("com.dj.zigonglanternfestival.ReportCameraActivity") || activity.getLocalClassName().equals("chat.activity.ScreenVideoPlay")){
                // These two screens get a plain black status background.
                customBar = new CustomBar(activity);
                customBar.setStatusViewBg(Color.BLACK);
            }
            else{
                customBar = new CustomBar(activity);
                customBar.setStatusViewBg(activity.getResources().getDrawable(R.drawable.shape_main_title_bg));
            }
        }
        setNavigationBarColor(activity);
    }
    public static CustomBar getCustomBar(){
        return customBar;
    }


    public static void setBaseThemeForColor(Activity activity, int color) {
        new CustomBar(activity).setStatusViewBg(color);
        setNavigationBarColor(activity);
    }
    public static void setBaseThemeTransparentWhite(Activity activity) {
        setBaseThemeIsWhite(activity);
    }
    public static void setCustomStatusBarColor(Activity activity,int bgColor) {
        new CustomBar(activity).setStatusViewBg(bgColor);

        // darkness is one minus the weighted luma over 255. Example: white (255,255,255) gives
        // luma 255 and darkness 0, so dark text; mid grey 128 gives about 0.50, so light text.
        // Text turns dark once luma passes about 178.5.
        double darkness = 1- (0.299 *
                Color.red(bgColor) + 0.587 * Color.green(bgColor) + 0.114
                * Color.blue(bgColor)) / 255;
        boolean statusBarDarkFont = false;
        if (darkness < 0.3) {
            statusBarDarkFont = true;
        } else  {
            statusBarDarkFont = false;
        }

        // systemName is read only for the log line, yet each call launches a getprop process for
        // it.
        String systemName = getSystemProperty("ro.miui.ui.version.name");
        String systemPhoneName = android.os.Build.MANUFACTURER.toLowerCase();
        String codeName = Build.VERSION.SDK;
        Log.i(TAG, "--->>>setNavigationBarColor systemName:" + systemPhoneName + ",codeName:" + codeName+ ",systemProperty:"+ systemName+",statusBarDarkFont:"+statusBarDarkFont+",color："+bgColor+",darkness："+darkness);
        if (systemPhoneName.contains("huawei")) {
            // Build.VERSION.SDK is the API level as a string, such as "24", so it is parsed before
            // the comparison.
            if (Integer.parseInt(codeName) >= 24) {
                ImmersionBar.with(activity).navigationBarColor(android.R.color.white)
                        .statusBarDarkFont(statusBarDarkFont).keyboardEnable(true).init();
            } else {
                ImmersionBar.with(activity).statusBarDarkFont(statusBarDarkFont).keyboardEnable(true).init();
            }
        } else {
            ImmersionBar.with(activity).navigationBarColor(android.R.color.white).statusBarDarkFont(statusBarDarkFont).keyboardEnable(true).init();
        }
    }
    /**
     * Always asks for light status-bar text; setBaseTheme and setBaseThemeForColor both end here.
     */
    public static void setNavigationBarColor(Activity activity) {
        String systemName = getSystemProperty("ro.miui.ui.version.name");
        String systemPhoneName = android.os.Build.MANUFACTURER.toLowerCase();
        String codeName = Build.VERSION.SDK;
        Log.i(TAG, "--->>>setNavigationBarColor systemName:" + systemPhoneName + ",codeName:" + codeName+ ",systemProperty:"+ systemName);
        if (systemPhoneName.contains("huawei")) {
            if (Integer.parseInt(codeName) >= 24) {
                ImmersionBar.with(activity).navigationBarColor(android.R.color.white)
                        .statusBarDarkFont(false).keyboardEnable(true).init();
            } else {
                ImmersionBar.with(activity).statusBarDarkFont(false).keyboardEnable(true).init();
            }
        } else {
            ImmersionBar.with(activity).navigationBarColor(android.R.color.white).statusBarDarkFont(false).keyboardEnable(true).init();
        }
    }
    private static void setBaseThemeIsWhite(Activity activity) {
        // Pairs a white status background with dark status-bar text.
        new CustomBar(activity).setStatusViewBg(Color.WHITE);

        String systemPhoneName = android.os.Build.MANUFACTURER.toLowerCase();
        String codeName = Build.VERSION.SDK;
        Log.i(TAG, "--->>>setNavigationBarColor systemName:" + systemPhoneName + ",codeName:" + codeName);
        if (systemPhoneName.contains("huawei")) {
            if (Integer.parseInt(codeName) >= 24) {
                ImmersionBar.with(activity).navigationBarColor(android.R.color.white)
                        .statusBarDarkFont(true).keyboardEnable(true).init();
            } else {
                ImmersionBar.with(activity).statusBarDarkFont(true).keyboardEnable(true).init();
            }
        } else {
            ImmersionBar.with(activity).navigationBarColor(android.R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        }
    }

    public static void setBaseThemeIsBlue(Activity activity) {
        // The same blue fills the status background and, wherever the device switch allows it, the
        // navigation bar.
        int barColor = Color.parseColor("#1693F1");
        new CustomBar(activity).setStatusViewBg(barColor);


        String systemPhoneName = android.os.Build.MANUFACTURER.toLowerCase();
        String codeName = Build.VERSION.SDK;
        Log.i(TAG, "--->>>setNavigationBarColor systemName:" + systemPhoneName + ",codeName:" + codeName);
        if (systemPhoneName.contains("huawei")) {
            if (Integer.parseInt(codeName) >= 24) {
                ImmersionBar.with(activity).navigationBarColor("#1693F1")
                        .statusBarDarkFont(true).keyboardEnable(true).init();
            } else {
                ImmersionBar.with(activity).statusBarDarkFont(true).keyboardEnable(true).init();
            }
        } else {
            ImmersionBar.with(activity).navigationBarColor("#1693F1").statusBarDarkFont(true).keyboardEnable(true).init();
        }
    }

    /**
     * Builds no CustomBar; the talk screen only gets dark status text, plus a white navigation bar
     * where the device switch allows it.
     */
    private static void setBaseThemeIsWhiteForTalk(Activity activity) {

        String systemPhoneName = android.os.Build.MANUFACTURER.toLowerCase();
        String codeName = Build.VERSION.SDK;
        Log.i(TAG, "--->>>setNavigationBarColor systemName:" + systemPhoneName + ",codeName:" + codeName);
        if (systemPhoneName.contains("huawei")) {
            if (Integer.parseInt(codeName) >= 24) {
                ImmersionBar.with(activity).navigationBarColor(android.R.color.white)
                        .statusBarDarkFont(true).keyboardEnable(true).init();
            } else {
                ImmersionBar.with(activity).statusBarDarkFont(true).keyboardEnable(true).init();
            }
        } else {
            ImmersionBar.with(activity).navigationBarColor(android.R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        }
    }


    // get sysproperty
    public static String getSystemProperty(String proName) {
        // Returns the first line that getprop prints, or null when launching or reading fails; the
        // process is not waited on. The close in finally repeats the one in try, which has no
        // further effect on a BufferedReader.
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + proName);
            input = new BufferedReader(
                    new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read sysprop " + proName, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }


    public static boolean getShowState(Activity activity) {
        boolean show = false;
        // True when the real screen height exceeds the usable height by less than 100 pixels.
        // Example: real 2340 and usable 2210 leave 130, so false; if getDpi fails it returns 0,
        // the difference turns negative and the result is true.
        boolean flag = getDpi(activity.getWindowManager()) - activity
                .getWindowManager().getDefaultDisplay().getHeight() < 100;
        if (flag) {
            show = true;
        } else if (!flag) {
            show = false;
        }

        return show;
    }

    /***
     * 获取屏幕真实高度
     */
    private static int getDpi(WindowManager windowManager) {
        // Despite its name, this returns the real display height in pixels, read through a
        // reflective getRealMetrics call, or 0 if that call fails.
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int dpi = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }
}
