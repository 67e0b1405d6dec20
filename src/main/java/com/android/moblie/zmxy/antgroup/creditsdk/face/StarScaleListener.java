/*
 * Listener for the ring's scale animation that leaves backView visible once the animation ends.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the step ring shown after its scale animation.
 */
class StarScaleListener implements Animation.AnimationListener {
    final FaceDetectView view;
    final View backView;

    StarScaleListener(FaceDetectView view, View backView) {
        this.view = view;
        this.backView = backView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting VISIBLE at the end keeps the ring on screen in its final state, whatever its
        // visibility was while it scaled.
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
