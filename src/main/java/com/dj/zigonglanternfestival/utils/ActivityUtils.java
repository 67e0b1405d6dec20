/*
 * Reports whether a Context is a finishing Activity, and treats a null context as already
 * finished.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;

public class ActivityUtils {
    public static boolean activityIsFinish(Context context) {
        boolean isFinish = true;
        try{
            if (context != null) {
                // A context that is not an Activity throws ClassCastException here; the exception
                // is caught, so the result stays true.
                isFinish = ((Activity) context).isFinishing();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isFinish;
    }
}
