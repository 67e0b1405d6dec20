/*
 * Contract for playing face-check prompts, by detection action or by asset path, with pause, stop,
 * reset and release of the player.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import com.megvii.livenessdetection.Detector;

/**
 * Plays the spoken prompts of the face check; play methods return the sound's length in ms.
 */
public interface SoundPlayerBase {
    int playDetection(Detector.DetectionType type);

    int playSound(String assetPath);

    void release();

    void reset();

    void setPaused(boolean paused);

    void stop();
}
