/*
 * Reads the status bar height in pixels by looking up a dimension resource through reflection, and
 * returns 0 when any step fails.
 */
package com.dalvebex.panda.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class StatusBarUtils {

    //得到状态栏的高度


    public static int getStatusBarHeight(Context context){


        Class<?> c = null;



        Object obj = null;



        Field field = null;



        int x = 0, sbar = 0;



        try {



            // Loads the class by name at runtime, and getField reads its public status_bar_height
            // field.
            c = Class.forName("com.android.internal.R$dimen");



            obj = c.newInstance();



            field = c.getField("status_bar_height");



            x = Integer.parseInt(field.get(obj).toString());



            // Turns the resource id into a pixel size for the current display.
            sbar = context.getResources().getDimensionPixelSize(x);







        } catch (Exception e1) {



            e1.printStackTrace();



        }



        return sbar;



    }


}
