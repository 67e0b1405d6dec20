/*
 * Asks another module's Util class, through reflection, whether a driving licence is bound, and
 * returns false whenever that lookup or call fails.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;

import java.lang.reflect.Method;

public class ReportUtils {

    /**
     * 判断是否录入了驾驶证（通过反射）
     */
    public static boolean  getIsBindDrivingLicence(Context context){
        boolean returnValue = false;
        try {
            Class<?> util = Class.forName("com.jallerel.traffic.punish.utils.Util");
            Method method = util.getDeclaredMethod("isBindDrivingLicence" , Context.class);
            // The unboxing cast throws if the result is null; the exception is caught, so the
            // method returns false.
            returnValue = (boolean)method.invoke(util,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  returnValue;
    }
}
