/*
 * Runnable that plays the step-passed sound through the presenter's sound player, for posting
 * between actions.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Plays the sound of a passed step before the next action.
 */
class PlayNextSoundTask implements Runnable {
    final FaceDetectPresenter presenter;

    PlayNextSoundTask(FaceDetectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // soundPlayer is read when the task runs, not when it is made.
        presenter.soundPlayer.playSound("raw/detection_step_pass.mp3");
    }
}
