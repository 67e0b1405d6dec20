/*
 * Runnable for the end of the check: dismisses any showing progress dialog, then puts the done
 * text on the face view.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Hides the progress dialog and says the check is done.
 */
class ShowFinishedTask implements Runnable {
    final FaceDetectActivity activity;

    ShowFinishedTask(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Without a face view only the dialog is handled.
        if (activity.getFaceView() != null) {
            activity.getFaceView().showPromptText("识别完成");
        }
    }
}
