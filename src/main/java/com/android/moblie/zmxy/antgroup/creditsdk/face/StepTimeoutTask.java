/*
 * Runnable that, when it fires, tells the DetectionStepper through markTimeout that the current
 * action took too long.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

/**
 * Marks the current action as timed out.
 */
class StepTimeoutTask implements Runnable {
    final DetectionStepper stepper;

    StepTimeoutTask(DetectionStepper stepper) {
        this.stepper = stepper;
    }

    @Override
    public void run() {
        stepper.markTimeout();
    }
}
