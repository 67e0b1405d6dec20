/*
 * Run on the UI thread by releaseCamera, it makes the face view show its camera view.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

class StopPreviewTask implements Runnable {
    final FaceDetectActivity activity;

    StopPreviewTask(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.faceView.showCameraView();
    }
}
