/*
 * Runs the task on AsyncTask.THREAD_POOL_EXECUTOR so several tasks can run at once. A null task is
 * ignored, and each task can still be started only once.
 */
package com.dj.zigonglanternfestival.utils;

import android.os.AsyncTask;

/**
 * Starts an AsyncTask on the shared thread pool, so that requests run side by side
 * instead of one after another on the serial executor.
 */
public class AsyncTaskUtils {

    @SuppressWarnings("unchecked")
    public static <P> void executeOnExecutor(AsyncTask<P, ?, ?> task, P... params) {
        if (task == null) return;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
