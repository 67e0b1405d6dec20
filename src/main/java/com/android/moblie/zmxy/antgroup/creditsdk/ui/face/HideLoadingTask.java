/*
 * Runnable that closes the activity's progress dialog, for posting from the check's logic.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Hides the progress dialog.
 */
class HideLoadingTask implements Runnable {
    final FaceDetectActivity activity;

    HideLoadingTask(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing when the dialog was never made or is already hidden.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
