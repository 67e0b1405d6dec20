/*
 * Single callback for camera failures, carrying an error code.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

/**
 * Told when the camera cannot be opened or started (code 1014).
 */
public interface CameraErrorListener {
    void onError(int code);
}
