/*
 * Receives the camera surface's created, changed and destroyed events, every preview frame with
 * its camera, and camera error codes.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

import android.hardware.Camera;

/**
 * Follows the camera surface: its life, each preview frame and camera errors.
 */
public interface CameraSurfaceListener {
    void onSurfaceCreated();

    void onSurfaceChanged();

    void onSurfaceDestroyed();

    void onPreviewFrame(byte[] data, Camera camera);

    void onSurfaceError(int code);
}
