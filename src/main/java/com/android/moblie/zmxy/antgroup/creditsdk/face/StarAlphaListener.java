/*
 * Chains the step indicator's animations: when the fade-in ends, it makes both views visible and
 * starts starScaleAnim on backView.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the step number faded in: shows its ring and plays the ring's scale animation.
 */
class StarAlphaListener implements Animation.AnimationListener {
    final FaceDetectView view;
    final View foreView;
    final View backView;

    StarAlphaListener(FaceDetectView view, View foreView, View backView) {
        this.view = view;
        this.foreView = foreView;
        this.backView = backView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both views are made visible before the scale starts, because a view that is not visible
        // would run the animation without being drawn.
        foreView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        // Only backView is scaled; foreView stays as the fade-in left it.
        backView.startAnimation(view.starScaleAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
