/*
 * Camera preview callback that forwards each frame's bytes and its camera to the
 * CameraSurfaceView's listener.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

import android.hardware.Camera;

/**
 * Passes each preview frame to the surface's listener.
 */
class PreviewFrameCallback implements Camera.PreviewCallback {
    final CameraSurfaceView view;

    PreviewFrameCallback(CameraSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while no listener is set are dropped.
        if (view.listener != null) {
            view.listener.onPreviewFrame(data, camera);
        }
    }
}
