/*
 * Contract for background execution: execute hands over a runnable with a tag, and shutdown ends
 * the executor.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.executor;

/**
 * Runs background work of the SDK; the tag names the worker thread while it runs.
 */
public interface TaskExecutor {
    void shutdown();

    void execute(Runnable task, String tag);
}
