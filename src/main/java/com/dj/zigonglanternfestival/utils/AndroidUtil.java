/*
 * Static helpers that read metrics from the given Context to convert units and report screen
 * sizes, measure the visible window and navigation bar, and produce a device id. The id falls back
 * to a UUID kept in the "Panda_DATA" preferences. Nothing is cached, so every call reads the
 * current metrics.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.UUID;

/**
 * Screen, unit and device helpers.
 */
public class AndroidUtil {

    private static final String KEY_DEVICE_ID = "zigong_device_uuid";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5,
        // giving 28 px rather than 27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 28 px at density 2.75 is about 10.18 + 0.5, giving 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp value gives more
        // pixels when large text is on.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Takes the metrics from the default display through the activity's window manager rather
        // than from the resources.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // 25 dp is used when the platform dimension cannot be found.
        return dip2px(context, 25);
    }

    /** Height of the activity's visible window area (screen less status bar when no window is known). */
    public static int getActivityHeight(Context context) {
        if (context instanceof Activity) {
            Rect rect = new Rect();
            View decor = ((Activity) context).getWindow().getDecorView();
            decor.getWindowVisibleDisplayFrame(rect);
            // Before the window is laid out the frame can be empty; the screen-minus-status-bar
            // estimate below is used instead.
            if (rect.height() > 0) {
                return rect.height();
            }
        }
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    /** True when the real screen is taller than the usable display, i.e. a navigation bar takes space. */
    public static boolean isNavigationBarShow(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return false;
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Compares only the heights of the full display and the usable display.
        return realSize.y != size.y;
    }

    /**
     * A stable id of this install: ANDROID_ID when there is one, else a random UUID kept in the
     * preferences.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty ANDROID_ID, or one equal to the single hard-coded value, is replaced
        // by the stored UUID.
        if (id == null || id.length() == 0 || "9774d56d682e549c".equals(id)) {
            android.content.SharedPreferences sp = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
            id = sp.getString(KEY_DEVICE_ID, null);
            // The UUID is made once and written with commit, which writes at once, so every later
            // call reads the same id.
            if (id == null) {
                // Removing the dashes leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_DEVICE_ID, id).commit();
            }
        }
        return id;
    }
}
