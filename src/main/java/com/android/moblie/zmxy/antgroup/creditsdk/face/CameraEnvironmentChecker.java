/*
 * Checks whether the device can run camera-based face detection, stopping at the first failing
 * condition. The primary ABI must be one of two accepted values, a camera must open and be
 * released again, and some camera must face front. check() resets and then records a numeric code
 * that getErrorCode() returns, so read the code only after calling check().
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class CameraEnvironmentChecker implements CameraSelectorBase {

    private Context context;
    /**
     * Result of the last check(): 0 on success, 4 for an unaccepted ABI, 1 when no camera could be
     * opened, 2 when no front camera exists.
     */
    private int errorCode;

    public CameraEnvironmentChecker(Context context) {
        this.context = context;
    }

    //执行检测操作
    private boolean canOpenCamera() {
        Camera camera;
        // Camera.open() throws a RuntimeException when the camera is in use or cannot be
        // connected; that counts as a failed open.
        try {
            camera = Camera.open();
        } catch (Exception e) {
            Logger.get().i("envcheck", "camera state: false");
            return false;
        }
        // Camera.open() returns null when the device has no back-facing camera, so that case fails
        // too.
        if (camera == null) {
            Logger.get().i("envcheck", "camera state: false");
            return false;
        }
        // Releasing at once frees the camera, so a later open elsewhere is not refused because
        // this probe still holds it.
        camera.release();
        Logger.get().i("envcheck", "camera state: true");
        return true;
    }

    @Override
    public boolean check() {
        // Reset first, so a success after an earlier failure reports 0.
        errorCode = 0;
        Logger.get().i("envcheck", " check environment ");
        // Only the primary Build.CPU_ABI is compared, so a device whose primary ABI is arm64-v8a
        // stops here with code 4.
        if ((!"armeabi-v7a".equals(Build.CPU_ABI)) && (!"x86".equals(Build.CPU_ABI))) {
            this.errorCode = 4;
            Logger.get().i("envcheck", " camera code : " + this.errorCode);
            return false;
        }
        if (!canOpenCamera()) {
            this.errorCode = 1;
            Logger.get().i("envcheck", " camera code : " + this.errorCode);
            return false;
        }
        if (findFrontCameraId() == -1) {
            this.errorCode = 2;
            Logger.get().i("envcheck", " camera code : " + this.errorCode);
            return false;
        }
        return true;
    }

    protected int findFrontCameraId() {
        int cameraCount = 0;
        try {
            // getNumberOfCameras is only called above API level 8; below that, or if it throws,
            // cameraCount stays 0, the loop does nothing and the result is -1.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                cameraCount = Camera.getNumberOfCameras();
            }
        } catch (Exception e) {
            Logger.get().e("CommonInspector", e.getMessage());
        }
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            // Returns the lowest index whose camera faces front.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return -1;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }
}
