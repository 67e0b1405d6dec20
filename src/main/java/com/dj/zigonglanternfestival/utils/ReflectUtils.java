/*
 * Forwards calls to static methods of the class named in MAPPING, found by reflection with exact
 * parameter types, and clears the message notification through the system NotificationManager. No
 * method here throws; failures only go to the log.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Calls into the main app's screens by class name (com.dalvebex.panda.utils.ReflectMappingUtils),
 * as this module's other reflective jumps do.
 */
public class ReflectUtils {
    private static final String TAG = ReflectUtils.class.getSimpleName();
    private static final String MAPPING = "com.dalvebex.panda.utils.ReflectMappingUtils";
    /** Id under which the message notifications are shown (NotificationManagerUtil). */
    private static final int CHANNEL_MESSAGE_NOTIFY_ID = 0;

    private static void call(String method, Class<?>[] types, Object... args) {
        try {
            Class<?> c = Class.forName(MAPPING);
            // getMethod needs an exact match of name and declared parameter types; for example,
            // jumpAlibc is looked up with Activity.class, so a mapping method declared with a
            // Context parameter would not be found.
            Method m = c.getMethod(method, types);
            m.invoke(null, args);
        } catch (Exception e) {
            L.e(TAG, "--->>>" + method + " failed: " + e);
        }
    }

    /** Opens the add-friend flow for friendId. */
    public static void JsCallLocalStartAddFriend(Context context, String friendId) {
        call("JsCallLocalStartAddFriend", new Class<?>[]{Context.class, String.class}, context, friendId);
    }

    /** Opens the single chat with the user uid. */
    public static void jumpToSingleChatActivity(Context context, String uid) {
        // The Java name differs from the looked-up one: the mapping method called is
        // JumpToSingleChatActivityByUid.
        call("JumpToSingleChatActivityByUid", new Class<?>[]{Context.class, String.class}, context, uid);
    }

    /** Opens a shop page of the Alibc (Taobao) flow. */
    public static void jumpAlibc(Activity activity, String url) {
        call("jumpAlibc", new Class<?>[]{Activity.class, String.class}, activity, url);
    }

    /** Removes the message notification from the status bar. */
    public static void cancleChannelMessageNotify() {
        try {
            // The application context is used, so the notification can be cleared without any
            // Activity at hand.
            Context context = ApplicationUtils.getInstance().getApplicationContext();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancel(id) removes only a notification posted with this id and no tag; a missing
            // service or any exception leaves the status bar as it is.
            if (nm != null) nm.cancel(CHANNEL_MESSAGE_NOTIFY_ID);
        } catch (Exception e) {
            L.e(TAG, "--->>>cancleChannelMessageNotify failed: " + e);
        }
    }
}
