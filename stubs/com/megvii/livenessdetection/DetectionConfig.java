// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection): thresholds for face quality and the action timeout.
package com.megvii.livenessdetection;

public class DetectionConfig {
    public final float gaussianBlur;
    public final float motionBlur;
    public final float pitchAngle;
    public final float yawAngle;
    public final int minFaceSize;
    public final float minBrightness;
    public final float maxBrightness;
    public final float eyeOpenThreshold;
    public final float mouthOpenThreshold;
    public final float integrity;
    public final long timeout;

    private DetectionConfig(Builder b) {
        gaussianBlur = b.gaussianBlur;
        motionBlur = b.motionBlur;
        pitchAngle = b.pitchAngle;
        yawAngle = b.yawAngle;
        minFaceSize = b.minFaceSize;
        minBrightness = b.minBrightness;
        maxBrightness = b.maxBrightness;
        eyeOpenThreshold = b.eyeOpenThreshold;
        mouthOpenThreshold = b.mouthOpenThreshold;
        integrity = b.integrity;
        timeout = b.timeout;
    }

    public static class Builder {
        private float gaussianBlur = 0.08f;
        private float motionBlur = 0.15f;
        private float pitchAngle = 0.17f;
        private float yawAngle = 0.17f;
        private int minFaceSize = 150;
        private float minBrightness = 70f;
        private float maxBrightness = 220f;
        private float eyeOpenThreshold = 0.3f;
        private float mouthOpenThreshold = 0.4f;
        private float integrity = 0.9f;
        private long timeout = 10000;

        public Builder setDetectionTimeout(long timeoutMillis) {
            timeout = timeoutMillis;
            return this;
        }

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
