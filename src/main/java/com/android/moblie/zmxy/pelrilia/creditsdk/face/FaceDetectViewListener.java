package com.android.moblie.zmxy.pelrilia.creditsdk.face;

/**
 * Taps on the face view's close and sound buttons.
 */
public interface FaceDetectViewListener {
    void onCloseClicked();

    void onSoundEnableChanged(boolean enabled);
}
