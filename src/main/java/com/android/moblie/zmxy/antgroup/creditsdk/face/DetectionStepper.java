/*
 * Hands out liveness actions one at a time from a private copy of a list, remembering the previous
 * one. It also holds a single timeout task that a Handler posts after a delay. The current action
 * starts as DONE; nextAction moves it to previous and takes the head of the queue, falling back to
 * DONE.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.os.Handler;

import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.List;

public class DetectionStepper {
    private List<Detector.DetectionType> actionQueue;
    private Detector.DetectionType currentAction;
    private Detector.DetectionType previousAction;
    private Handler handler;
    private boolean timedOut;
    private Runnable timeoutTask = new StepTimeoutTask(this);

    public DetectionStepper() {
        currentAction = Detector.DetectionType.DONE;
        previousAction = Detector.DetectionType.DONE;
        timedOut = false;
        // new Handler() binds to the Looper of the constructing thread and throws if that thread
        // has none, so build this on a thread with a Looper; the timeout task runs there.
        handler = new Handler();
    }

    public void markTimeout() {
        timedOut = true;
    }

    public void startTimeout(long delayMillis) {
        // Cancelling first keeps at most one timeout pending and clears timedOut, so each step
        // gets a fresh window.
        cancelTimeout();
        handler.postDelayed(timeoutTask, delayMillis);
    }

    public void setActions(List<Detector.DetectionType> actions) {
        // A copy, so the removals in nextAction never change the caller's list.
        actionQueue = new ArrayList<>(actions);
    }

    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
        timedOut = false;
    }

    public Detector.DetectionType getCurrentAction() {
        return currentAction;
    }

    public Detector.DetectionType nextAction() {
        previousAction = currentAction;
        currentAction = Detector.DetectionType.DONE;
        // With no list set or an empty queue the result stays DONE: actions [BLINK, MOUTH] give
        // BLINK, then MOUTH, then DONE on every later call.
        if ((actionQueue != null) && (actionQueue.size() > 0)) {
            currentAction = actionQueue.get(0);
            actionQueue.remove(0);
        }
        return currentAction;
    }
}
