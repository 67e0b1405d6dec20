/*
 * Posted 500 ms after detecting starts; it clears the pass flag, draws two fresh random actions
 * into the stepper and switches the detector to the first one with its frame index reset.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import com.megvii.livenessdetection.Detector;

class StartDetectTask implements Runnable {
    final FaceDetectPresenter presenter;

    StartDetectTask(FaceDetectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.passed = false;
        presenter.actionQueue.markTimeout();

        Detector.DetectionType actionStatus = null;
        presenter.shuffleActions();
        presenter.actionQueue.setActions(presenter.actions);

        presenter.activity.getFaceView().showPeopleIcon();
        actionStatus = presenter.actionQueue.nextAction();
        presenter.onActionChanged(actionStatus, true);
    }
}
