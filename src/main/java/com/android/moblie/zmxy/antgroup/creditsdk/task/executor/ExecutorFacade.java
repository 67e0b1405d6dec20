/*
 * Implements TaskExecutor by forwarding execute and shutdown to the TaskExecutor2 singleton, which
 * is fetched once when the facade is constructed.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.executor;

public class ExecutorFacade implements TaskExecutor {

    private TaskExecutor2 executor;

    public ExecutorFacade() {
        executor = TaskExecutor2.getInstance();
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public void execute(Runnable task, String tag) {
        executor.execute(task, tag);
    }

}
