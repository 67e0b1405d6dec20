/*
 * Runnable that ends a tip: it stops the action icon's animation and removes the tips layout with
 * GONE.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;

/**
 * Hides the tip shown by showTipForDuration.
 */
class TipHideTask implements Runnable {
    final FaceDetectView view;

    TipHideTask(FaceDetectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.actionIcon.clearAnimation();
        view.tipsLayout.setVisibility(View.GONE);
    }
}
