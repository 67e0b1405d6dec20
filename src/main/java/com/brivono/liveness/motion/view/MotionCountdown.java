/*
 * Counts a fixed number of seconds on an Android CountDownTimer and reports elapsed seconds to a
 * callback, which also supplies the duration and is told of start and stop; an optional finish
 * listener hears the end. pause cancels the timer but keeps elapsedSeconds, so setRunning(false)
 * resumes with a new timer for only the remaining time, while restart discards progress and runs
 * the full duration. The paused flag gates resuming and decides whether finishing also stops.
 */
package com.brivono.liveness.motion.view;

import android.os.CountDownTimer;

public class MotionCountdown {

    private CountDownTimer timer;
    private int durationSeconds;
    private float elapsedSeconds;
    private boolean paused;
    private ProgressCallback callback;
    private FinishListener finishListener;

    public MotionCountdown(ProgressCallback callback) {
        this.callback = callback;
        this.durationSeconds = callback.getDurationSeconds();
        // The timer is only built here and is not started.
        timer = newTimer(durationSeconds * 1000);
    }

    private CountDownTimer newTimer(long millisInFuture) {
        return new CountDownTimer(millisInFuture, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time becomes elapsed time: with 10 s total and 2500 ms left, 10 - 2.5
                // gives 7.5.
                elapsedSeconds = durationSeconds - millisUntilFinished / 1000.0f;
                MotionCountdown.this.callback.onProgress(elapsedSeconds);
            }

            @Override
            public void onFinish() {
                MotionCountdown.this.callback.onProgress(durationSeconds);
                notifyFinished();
            }
        };
    }

    public void pause() {
        paused = true;
        timer.cancel();
    }

    public void restart() {
        setRunning(true);
    }

    // true restarts from zero; false resumes after a pause
    public void setRunning(boolean running) {
        if (running) {
            resetAndStart();
        } else {
            if (!paused) {
                return;
            }
            paused = false;
            // Elapsed time never passes the duration, so this branch always applies and the timer
            // runs on for the time that was left.
            if (elapsedSeconds <= durationSeconds) {
                timer.cancel();
                // With elapsedSeconds at 7.5 of 10, the new timer gets 2500 ms; later ticks stay
                // correct because they still measure back from the end of the full duration.
                timer = newTimer((long) ((durationSeconds - elapsedSeconds) * 1000));
                timer.start();
            } else {
                notifyFinished();
            }
        }
    }

    private void notifyFinished() {
        if (finishListener != null) {
            finishListener.onFinished();
        }
        // Finishing while unpaused ends in stop, which sets paused and fires onStopped, so a later
        // setRunning(false) returns at once.
        if (!paused) {
            stop();
        }
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void resetAndStart() {
        elapsedSeconds = 0;
        callback.onProgress(0.0f);
        // onStarted fires before the old timer is cancelled and a new full-length one is started.
        start();
        timer.cancel();
        timer = newTimer(durationSeconds * 1000);
        timer.start();
    }

    public void stop() {
        paused = true;
        timer.cancel();
        callback.onStopped();
    }

    public void start() {
        paused = false;
        callback.onStarted();
    }

    public interface FinishListener {

        void onFinished();
    }
}
