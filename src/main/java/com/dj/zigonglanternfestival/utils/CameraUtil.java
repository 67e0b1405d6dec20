/*
 * A single shared instance configures an open Camera. setCameraParamsAndGetVideoSize picks the
 * focus mode and preview size, applies both in one setParameters call, and returns the size to
 * record video at. setCameraDisplayOrientation separately rotates the preview to match the screen.
 * best chooses sizes closest to 4:3, preferring the larger area when ratios are within 0.01.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera set-up for the photo/video report screen: continuous focus, the largest 4:3-ish preview
 * and video size, and the display rotation that matches the screen.
 */
public class CameraUtil {
    private static final CameraUtil instance = new CameraUtil();

    public static CameraUtil getInstance() {
        return instance;
    }

    private CameraUtil() {
    }

    /** Sets focus and preview size; answers the chosen video size (or the preview size). */
    public Camera.Size setCameraParamsAndGetVideoSize(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous video focus is used only when supported; otherwise the current focus mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        Camera.Size preview = best(params.getSupportedPreviewSizes());
        if (preview != null) params.setPreviewSize(preview.width, preview.height);
        // The video size is chosen but not set on params; it is returned for the recorder. When
        // the device lists no separate video sizes, this is null and the preview size is returned
        // instead.
        Camera.Size video = best(params.getSupportedVideoSizes());
        camera.setParameters(params);
        return video != null ? video : preview;
    }

    /** The largest size whose ratio is closest to 4:3. */
    private Camera.Size best(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) return null;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size s : sizes) {
            double diff = Math.abs((double) s.width / s.height - 4.0 / 3.0);
            // Example: 1280x960 (diff 0) beats 1920x1080 (diff about 0.44). 640x480 and 1280x960
            // both have diff 0, so the larger 1280x960 wins.
            if (best == null || diff < bestDiff - 0.01 || (Math.abs(diff - bestDiff) <= 0.01 && s.width * s.height > best.width * best.height)) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the screen angle is added and the sum inverted:
            // orientation 270 with the screen at 90 gives (270+90)%360 = 0, then 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: orientation 90 gives 90 with the screen at 0, and 0 with the screen at
            // 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
