/*
 * Runnable that carries a detection type so the presenter's action switch can be posted and run
 * later.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import com.megvii.livenessdetection.Detector;

/**
 * Moves the check on to the next action (or to DONE).
 */
class ChangeTypeTask implements Runnable {
    final FaceDetectPresenter presenter;
    final Detector.DetectionType type;

    ChangeTypeTask(FaceDetectPresenter presenter, Detector.DetectionType type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void run() {
        // The second argument is always false for a posted switch.
        presenter.onActionChanged(type, false);
    }
}
