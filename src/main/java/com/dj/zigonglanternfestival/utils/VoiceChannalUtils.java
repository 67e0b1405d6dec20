/*
 * Two reflective wrappers also present in Utils, each loading a class by name at runtime and
 * invoking a static method on it. Failures are caught and printed; getCurrentYyid then returns
 * null and exitRoom does nothing.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class VoiceChannalUtils {

    //当前屏幕的yyid
    public static String getCurrentYyid(Context context) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.Utils");
            Method method = c.getDeclaredMethod("getCurrentYyid", Context.class);
            return (String) method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 退出语音房间
     */
    public static void exitRoom(Context context) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.VoiceChatUtils");
            Method method = c.getDeclaredMethod("exitRoom", Context.class);
            method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
