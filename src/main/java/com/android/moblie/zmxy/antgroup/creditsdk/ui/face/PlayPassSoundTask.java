/*
 * Runnable that plays the check-passed sound through the presenter's sound player, read when the
 * task runs.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Plays the sound of a passed check.
 */
class PlayPassSoundTask implements Runnable {
    final FaceDetectPresenter presenter;

    PlayPassSoundTask(FaceDetectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.soundPlayer.playSound("raw/detection_pass.mp3");
    }
}
