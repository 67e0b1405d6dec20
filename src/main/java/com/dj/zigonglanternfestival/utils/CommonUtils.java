/*
 * Reads the screen size from the context's display metrics and sets a view's size in pixels
 * through its layout params; everything is static and keeps no state.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and view sizing for the camera screens.
 */
public class CommonUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Gives the same value as getScreenWidth; widthPixels follows the current orientation, so it
     * changes on rotation.
     */
    public static int getWidthPixels(Context context) {
        return getScreenWidth(context);
    }

    /** Gives the view this width and height in px (kept as layout params). */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // setLayoutParams is called even when the old params were changed in place, because that
        // is what makes the view lay out again at the new size.
        view.setLayoutParams(lp);
    }
}
