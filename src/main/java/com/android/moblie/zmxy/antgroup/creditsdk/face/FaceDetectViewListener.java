/*
 * Callbacks from the face view's close button and sound toggle; the toggle passes the new sound
 * state.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

/**
 * Taps on the face view's close and sound buttons.
 */
public interface FaceDetectViewListener {
    void onCloseClicked();

    void onSoundEnableChanged(boolean enabled);
}
