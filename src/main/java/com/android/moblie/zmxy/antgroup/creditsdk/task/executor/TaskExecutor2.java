/*
 * Keeps one process-wide cached thread pool, plus a PipelineDispatcher built on it, behind a
 * lazily created singleton. execute wraps each runnable and its tag in a pooled PipelineTask
 * before handing it to the pool. shutdown stops the dispatcher, then the pool, then drops the
 * instance so that the next getInstance builds a fresh one.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.executor;

import com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline.PipelineTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor2 {

    private static TaskExecutor2 instance;
    private ThreadPoolExecutor executor;
    private PipelineDispatcher pipeline;

    private TaskExecutor2() {
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(new TaskThreadFactory(this));
        pipeline = new PipelineDispatcher(executor);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static synchronized TaskExecutor2 getInstance() {
        if (instance == null) {
            instance = new TaskExecutor2();
        }
        return instance;
    }

    public void execute(Runnable task, String tag) {
        Runnable r = PipelineTask.pool.obtain(task, tag);
        executor.execute(r);
    }

    public void shutdown() {
        pipeline.shutdown();
        executor.shutdown();
        instance = null;
    }

}
