/*
 * Listener for the prompt's slide-in: it shows the prompt as soon as the animation starts and
 * marks promptShown once it ends.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the prompt shown once it has slid in.
 */
class TranslateInListener implements Animation.AnimationListener {
    final FaceDetectView view;

    TranslateInListener(FaceDetectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The prompt is made visible at the start so the slide is drawn; a hidden view would
        // animate unseen.
        view.promptText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.promptText.setVisibility(View.VISIBLE);
        // promptShown becomes true only after the slide has finished, not while it is still
        // running.
        view.promptShown = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
