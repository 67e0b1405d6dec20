/*
 * Runnable that reuses the activity's progress dialog to show the preparing message.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Shows the progress dialog while detection gets ready.
 */
class ShowPreparingTask implements Runnable {
    final FaceDetectActivity activity;

    ShowPreparingTask(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped when no dialog was made or the screen is closing.
        if (activity.progressDialog != null && !activity.isFinishing()) {
            activity.progressDialog.setMessage("准备中，请保持正对屏幕...");
            activity.progressDialog.show();
        }
    }
}
