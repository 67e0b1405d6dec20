/*
 * Camera surface listener for the face screen: surface creation reveals the detection view, while
 * every preview frame and every surface error goes straight to the activity's presenter. Change
 * and destroy events are ignored.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.hardware.Camera;

import com.android.moblie.zmxy.antgroup.creditsdk.face.camera.CameraSurfaceListener;

/**
 * Connects the camera surface to the face check: shows the check once the surface exists and
 * hands it every preview frame and camera error.
 */
class SurfaceListener implements CameraSurfaceListener {
    final FaceDetectActivity activity;

    SurfaceListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated() {
        if (activity.getFaceView() != null) {
            activity.getFaceView().showFaceDetect();
        }
    }

    @Override
    public void onSurfaceChanged() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Called for each frame; the presenter gets the raw bytes and the camera unchanged.
        activity.presenter.onPreviewFrame(data, camera);
    }

    @Override
    public void onSurfaceError(int code) {
        activity.presenter.onSurfaceError(code);
    }
}
