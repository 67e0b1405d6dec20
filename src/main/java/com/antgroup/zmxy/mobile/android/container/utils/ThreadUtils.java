/*
 * Keeps one lazily made handler on the main looper for posting work there, and derives session
 * names from requests.
 */
package com.antgroup.zmxy.mobile.android.container.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;

/**
 * Runs container work on the main thread (web views may only be used there) and names sessions.
 */
public class ThreadUtils {
    private static Handler mainHandler;

    /**
     * Synchronized so callers on different threads still end up sharing one handler.
     */
    private static synchronized Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Queues the task on the main thread. */
    public static void post(Runnable task) {
        getHandler().post(task);
    }

    /** Runs the task now when already on the main thread, else queues it there. */
    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs before this returns; from any other thread it runs
        // later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            getHandler().post(task);
        }
    }

    /** The session name of a request: its sessionId, else the starting activity's class. */
    public static String getSessionName(Activity activity, ContainerRequest request) {
        String name = request == null ? null : request.getSessionId();
        // An empty or missing sessionId falls back to the activity's class name, e.g.
        // com.example.MainActivity; with neither, the result is null.
        if (TextUtils.isEmpty(name) && activity != null) {
            name = activity.getClass().getName();
        }
        return name;
    }
}
