/*
 * Implementers supply the length in seconds and are told of start, of progress as elapsed seconds,
 * and of stop.
 */
package com.brivono.liveness.motion.view;

/**
 * Receives a MotionCountdown's progress: its length, elapsed seconds, and start and stop.
 */
public interface ProgressCallback {
    int getDurationSeconds();

    void onProgress(float elapsedSeconds);

    void onStarted();

    void onStopped();
}
