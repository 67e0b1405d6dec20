/*
 * Runnable that reuses the activity's progress dialog for the verifying message while results are
 * checked.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Shows the progress dialog while the pictures are checked.
 */
class ShowProgressTask implements Runnable {
    final FaceDetectActivity activity;

    ShowProgressTask(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same guards as the preparing notice: a dialog must exist and the screen must not be
        // closing.
        if (activity.progressDialog != null && !activity.isFinishing()) {
            activity.progressDialog.setMessage("正在验证，请稍候...");
            activity.progressDialog.show();
        }
    }
}
