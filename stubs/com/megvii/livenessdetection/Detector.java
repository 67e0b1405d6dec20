// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection): the liveness detector. Its native engine can't be had:
// init answers INIT_FAILED_NO_ENGINE and no frame is ever detected.
package com.megvii.livenessdetection;

import android.content.Context;

import java.util.ArrayList;

public class Detector {
    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_YAW, POS_PITCH, POS_PITCH_UP, POS_PITCH_DOWN, POS_YAW_LEFT, POS_YAW_RIGHT, DONE, AIMLESS
    }

    public enum DetectionFailedType {
        ACTIONBLEND, NOTVIDEO, TIMEOUT, MASK, FACENOTCONTINUOUS, TOOMANYFACELOST, FACELOSTNOTCONTINUOUS, FACELOST
    }

    public interface DetectionListener {
        DetectionType onDetectionSuccess(DetectionFrame detectionFrame);

        void onDetectionFailed(DetectionFailedType failureType);

        void onFrameDetected(long faceId, DetectionFrame frame);
    }

    private final DetectionConfig config;
    private DetectionListener listener;
    private DetectionType detectionType = DetectionType.NONE;
    private final ArrayList<DetectionFrame> validFrames = new ArrayList<>();

    public Detector(DetectionConfig config) {
        this.config = config;
    }

    /** Auth message for the liveness server; none can be made without the native engine. */
    public static String genAuthMsg(Context context, String packageName, String requestId) {
        return "";
    }

    public void init(Context context, byte[] model, String modelPath, String authValue, DetectorInitListener initListener) {
        if (initListener != null) {
            initListener.result(DetectorInitListener.InitResult.INIT_FAILED_NO_ENGINE);
        }
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    public void changeDetectionType(DetectionType type) {
        detectionType = type;
    }

    /**
     * Always returns false and never calls the listener, while the SDK hands each frame to its
     * native engine and reports results through the DetectionListener.
     */
    public boolean doDetection(byte[] data, int width, int height, int rotation) {
        return false;
    }

    public ArrayList<DetectionFrame> getValidFrame() {
        return validFrames;
    }

    public void reset() {
        validFrames.clear();
        detectionType = DetectionType.NONE;
    }

    public void release() {
        reset();
        listener = null;
    }
}
