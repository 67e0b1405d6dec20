/*
 * Opens a report screen by looking up a class by name through reflection and calling its
 * startReportActivity with the given activity, printing and swallowing any failure.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;

import java.lang.reflect.Method;

public class TrafficIllegalReportUtils {



    public static void report(Activity activity) {
        try {
            Class<?> aClass = Class.forName("com.dalvebex.panda.utils.ReflectMappingUtils");
            Method startReportActivity = aClass.getDeclaredMethod("startReportActivity", Activity.class);
            // The Class object is passed as the receiver, and Method.invoke ignores the receiver
            // when the method is static.
            startReportActivity.invoke(aClass, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
