/*
 * Picture callback that restarts the preview after a capture, but only while the manager still
 * records previewing as true.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

import android.hardware.Camera;

/**
 * After a picture is taken the preview stops; this restarts it.
 */
class PictureHandler implements Camera.PictureCallback {
    final CameraManager manager;

    PictureHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // A null camera, or a preview stopped in the meantime, is not restarted; a startPreview
        // that throws is ignored.
        if (camera != null && manager.previewing) {
            try {
                camera.startPreview();
            } catch (Exception ignored) {
            }
        }
    }
}
