/*
 * Keeps finished PipelineTask objects in a bounded RingDeque guarded by its own lock. obtain takes
 * one and refills its runnable and tag, or makes a new one when the pool is empty. recycle resets
 * a task and stores it while there is room.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

/**
 * Reuses PipelineTask objects: starts with initialSize ready ones and keeps at most maxSize
 * recycled ones.
 */
public class TaskPool {
    private final RingDeque<PipelineTask> free;
    private final int maxSize;

    public TaskPool(int initialSize, int maxSize) {
        this.maxSize = maxSize;
        free = new RingDeque<PipelineTask>(maxSize);
        for (int i = 0; i < initialSize; i++) {
            free.add(new PipelineTask(null, null, 0));
        }
    }

    /** A task wrapping the runnable, named by tag. */
    public PipelineTask obtain(Runnable task, String tag) {
        PipelineTask pipelineTask;
        synchronized (free) {
            pipelineTask = free.poll();
        }
        // An empty pool never blocks; a fresh task is made instead.
        if (pipelineTask == null) {
            return new PipelineTask(task, tag, 0);
        }
        pipelineTask.setTask(task);
        pipelineTask.setTag(tag);
        return pipelineTask;
    }

    /** Clears the task and keeps it for reuse while the pool has room. */
    public void recycle(PipelineTask task) {
        if (task == null) {
            return;
        }
        task.reset();
        synchronized (free) {
            // The contains check keeps a task recycled twice from being stored twice and then
            // handed to two callers. With maxSize 4 and four tasks stored, a fifth is not stored
            // and is left to the garbage collector.
            if (free.size() < maxSize && !free.contains(task)) {
                free.add(task);
            }
        }
    }
}
