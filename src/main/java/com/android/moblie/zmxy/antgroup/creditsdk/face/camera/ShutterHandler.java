/*
 * Shutter callback that writes one debug log line at the moment of capture and passes nothing on.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

import android.hardware.Camera;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

/**
 * The shutter moment of a picture.
 */
class ShutterHandler implements Camera.ShutterCallback {
    final CameraManager manager;

    ShutterHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShutter() {
        Logger.get().d("CameraMgr", "shutter");
    }
}
