/*
 * Starts screens of another package by loading a class by name and calling one of its static
 * methods reflectively, so this module needs no compile-time link to it; any failure is only
 * logged.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Opens the main app's comment and chat screens by class name (CommentsUtils, ChatUtil), as the
 * module's other reflective jumps do.
 */
public class ReflectCommentsUtils {
    private static final String TAG = ReflectCommentsUtils.class.getSimpleName();

    private static void invoke(String className, String methodName, Object... args) {
        try {
            Class<?> c = Class.forName(className);
            // Picks the first public method whose name and argument count match; getMethods has no
            // fixed order, so two same-named overloads of the same arity make the choice
            // arbitrary.
            for (Method m : c.getMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                    // The receiver is null, so the target must be static; boxed arguments such as
                    // the Integer uid are unboxed by invoke to an int parameter.
                    m.invoke(null, args);
                    return;
                }
            }
            L.e(TAG, "--->>>no " + className + "." + methodName);
        } catch (Exception e) {
            // Covers a missing class, wrong argument types and exceptions thrown inside the
            // target, which arrive wrapped in InvocationTargetException.
            L.e(TAG, "--->>>" + methodName + " failed: " + e);
        }
    }

    /** The comments of a reported place (condition: com.dalvebex.panda.model.Condition). */
    public static void startCommentsActivityByReflect(Activity activity, Object condition) {
        invoke("com.dalvebex.panda.utils.CommentsUtils", "startCommentsActivity", activity, condition);
    }

    /** The private chat with the user uid (or the friend request when not yet friends). */
    public static void startChatActivity(Context context, int uid, String nick) {
        invoke("com.dalvebex.panda.chat.utils.ChatUtil", "jumpToSingleChatActivity", context, uid, nick);
    }
}
