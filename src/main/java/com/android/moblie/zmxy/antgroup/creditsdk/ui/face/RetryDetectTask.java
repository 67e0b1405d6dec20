/*
 * Runnable that replays the voice prompt for the action the queue currently holds.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * After a failed action: says the current action again.
 */
class RetryDetectTask implements Runnable {
    final FaceDetectPresenter presenter;

    RetryDetectTask(FaceDetectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Skipped when the presenter has no sound player.
        if (presenter.soundPlayer != null) {
            presenter.soundPlayer.playDetection(presenter.actionQueue.getCurrentAction());
        }
    }
}
