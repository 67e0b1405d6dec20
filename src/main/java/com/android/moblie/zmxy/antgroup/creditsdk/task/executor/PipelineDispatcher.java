/*
 * Wraps the shared executor in a SerialTaskExecutor. shutdown first stops it, then empties its
 * pending queue under the queue's own lock, so queued work is dropped.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.executor;

import com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline.SerialTaskExecutor;

import java.util.concurrent.Executor;

/**
 * The serial pipeline on top of the shared thread pool; shutdown stops it taking new work.
 */
class PipelineDispatcher {
    private final SerialTaskExecutor serial;

    PipelineDispatcher(Executor executor) {
        serial = new SerialTaskExecutor(executor);
    }

    void shutdown() {
        serial.stop();
        synchronized (serial.queue) {
            serial.queue.clear();
        }
    }
}
