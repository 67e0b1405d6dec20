/*
 * Single callback telling whether the camera preview is now running.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

/**
 * Told when the camera preview starts or stops.
 */
public interface CameraStateListener {
    void onPreviewStateChanged(boolean previewing);
}
