/*
 * Single callback signalled when a pipeline task finishes running.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

/**
 * Told when a pipeline task has finished running.
 */
interface TaskCallback {
    void onTaskFinished();
}
