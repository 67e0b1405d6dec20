/*
 * Runnable wrapper around finish, so closing the face screen can be posted for later.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Ends the face check screen.
 */
class ExitTask implements Runnable {
    final FaceDetectActivity activity;

    ExitTask(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
