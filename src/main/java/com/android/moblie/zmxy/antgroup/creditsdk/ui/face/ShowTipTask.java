/*
 * Runnable that hands a message to the face view's timed tip.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Shows a tip on the face view for two seconds.
 */
class ShowTipTask implements Runnable {
    final FaceDetectActivity activity;
    final String message;

    ShowTipTask(FaceDetectActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.getFaceView() != null) {
            // The duration is in milliseconds; nothing happens when the face view is absent.
            activity.getFaceView().showTipForDuration(message, 2000);
        }
    }
}
