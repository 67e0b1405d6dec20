/*
 * Returns the status bar height in pixels. It finds the dimension id by reflection on a
 * platform-internal class and resolves it through the context; any exception gives 0.
 */
package com.dalvebex.panda.servicefragment.child;

import android.content.Context;

import java.lang.reflect.Field;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context mContext) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
