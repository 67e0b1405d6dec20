/*
 * Camera auto-focus callback that only logs whether focusing succeeded; it neither retries nor
 * changes any camera or manager state.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.camera;

import android.hardware.Camera;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

/**
 * End of an auto-focus run.
 */
class AutoFocusHandler implements Camera.AutoFocusCallback {
    final CameraManager manager;

    AutoFocusHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Logger.get().d("CameraMgr", "auto focus " + success);
    }
}
