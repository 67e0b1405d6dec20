/*
 * Shows a bottom pop-up through a class looked up by name at runtime. Each call creates a new
 * instance with its no-argument constructor and invokes its showBottomPop with the page, context
 * and click listener. Any failure, such as the class being absent, is printed and swallowed, so
 * callers get no signal.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;

import java.lang.reflect.Method;

public class TalkShowBottomPopUtil {

    public static void showBottomPop(int curPage, Context context, OnBottomPopClickListener onBottomPopClickListener) {
        try {
            Class<?> aClass = Class.forName("com.jallerel.talkback.bottom.dialog.ShowBottomPopUtil");
            Method show = aClass.getDeclaredMethod("showBottomPop", int.class, Context.class, OnBottomPopClickListener.class);
            Object o = aClass.newInstance();

            show.invoke(o, curPage, context, onBottomPopClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
