/*
 * Routes the face view's button taps to the activity's presenter.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import com.android.moblie.zmxy.antgroup.creditsdk.face.FaceDetectViewListener;

/**
 * The face view's buttons: close acts as back, the sound button turns prompts on or off.
 */
class FaceViewClickListener implements FaceDetectViewListener {
    final FaceDetectActivity activity;

    FaceViewClickListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseClicked() {
        activity.presenter.onBackPressed();
    }

    @Override
    public void onSoundEnableChanged(boolean enabled) {
        // enabled goes straight to setMuted, where true means prompts play, the same sense
        // onMuteChanged produces.
        activity.presenter.setMuted(enabled);
    }
}
