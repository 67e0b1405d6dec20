/*
 * Forwards activity theme calls to com.photoselector.util.SofiaThemeUtil, with the transparent
 * variant logging the activity name and choosing the white transparent theme. It also checks
 * whether a navigation bar takes screen space. The private helpers and isNavigationBarShow compare
 * the full physical display size with the size left to the app; any difference means system bars
 * use part of the screen.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SofiaThemeUtil {
    public static final String TAG = SofiaThemeUtil.class.getSimpleName();
    public static boolean getShowState(Activity activity){
        return  com.photoselector.util.SofiaThemeUtil.getShowState(activity) ;
    }


    public static void setBaseTheme(Activity activity) {
        com.photoselector.util.SofiaThemeUtil.setBaseTheme(activity);
    }
    public static void setBaseThemeTransparent(Activity activity) {
        L.i("infos", "---> activity :" + activity.getLocalClassName());
        com.photoselector.util.SofiaThemeUtil.setBaseThemeTransparentWhite(activity);
    }
    public static void setBaseThemeForColor(Activity activity, int color) {
        com.photoselector.util.SofiaThemeUtil.setBaseThemeForColor(activity, color);
    }


    /**
     * Calls Display.getRealMetrics by reflection and returns the full physical height in pixels,
     * system decorations included. Any reflection failure is printed and 0 is returned.
     */
    private static int getDpi(WindowManager mWindowManager) {
        int dpi = 0;
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * True when the real size exceeds the usable size in either direction. For example, real
     * 1080x2340 against usable 1080x2210 leaves a 130-pixel gap and gives true. getRealMetrics
     * needs API 17.
     */
    private static boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * On API 17 and up, only heights are compared, so a bar that reduces width alone leaves show
     * false. Below 17, an on-screen bar is assumed when the device has neither a permanent menu
     * key nor a back key.
     */
    public static boolean isNavigationBarShow(Context context) {
        boolean show = false;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Casts to Activity to reach its WindowManager, so a non-Activity context fails here.
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            show = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if(!menu && !back) {
                show= true;
            }
        }

        return show;
    }
}
