/*
 * Runnable that shows a camera error message as a long toast on the activity.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.widget.Toast;

/**
 * Shows a camera error (the screen closes shortly after).
 */
class ShowErrorTask implements Runnable {
    final FaceDetectActivity activity;
    final String message;

    ShowErrorTask(FaceDetectActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // A toast is not tied to the activity's window, so the message stays visible while the
        // screen closes.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
