/*
 * Contract of the face check's logic: the screen forwards lifecycle, back and surface events to
 * it, the camera feeds it preview frames, and the liveness detector reports failure, success and
 * frames through the inherited listener methods. The default methods give the sound player and the
 * volume receiver their own names for the same calls.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.content.Intent;
import android.hardware.Camera;

import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

/**
 * The face check's logic as the screen, the camera, the sound player and the volume receiver
 * see it; it also listens to the liveness detector.
 */
public interface DetectionStatus extends Detector.DetectionListener {

    void start2(Intent intent);

    void onSceneResume();

    void onBackground();

    void onBackPressed();

    void release();

    void onSurfaceError(int errorCode);

    void onPreviewFrame(byte[] data, Camera camera);

    void setMuted(boolean isAgree);

    void setSoundEnabled(boolean isEnabled);

    boolean isSuccess();

    boolean isTimedOut();

    @Override
    void onDetectionFailed(Detector.DetectionFailedType failureType);

    @Override
    Detector.DetectionType onDetectionSuccess(DetectionFrame detectionFrame);

    @Override
    void onFrameDetected(long faceId, DetectionFrame frame);

    /** The check has passed (sounds stop). */
    default boolean isFinished() {
        return isSuccess();
    }

    /** The check has timed out (sounds stop). */
    default boolean isCancelled() {
        return isTimedOut();
    }

    /** The media volume went to zero (true) or back up. */
    default void onMuteChanged(boolean isMute) {
        // A zero volume gives setMuted(false), so setMuted's argument reads as sound on.
        setMuted(!isMute);
    }
}
