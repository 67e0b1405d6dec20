/*
 * Creates the worker threads of TaskExecutor2, named CreditTask-1, CreditTask-2 and so on, as
 * daemon threads one step below normal priority.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker threads of TaskExecutor2: numbered, background priority, not keeping the process alive.
 */
class TaskThreadFactory implements ThreadFactory {
    /**
     * Atomic because threads may be created from several callers at once; the numbering starts at
     * 1.
     */
    private final AtomicInteger count = new AtomicInteger(1);
    final TaskExecutor2 owner;

    TaskThreadFactory(TaskExecutor2 owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "CreditTask-" + count.getAndIncrement());
        thread.setDaemon(true);
        // NORM_PRIORITY is 5, so the workers run at priority 4.
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
