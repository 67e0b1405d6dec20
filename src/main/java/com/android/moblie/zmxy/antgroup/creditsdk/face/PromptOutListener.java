/*
 * Animation listener for the end of the prompt's slide-out: it sets the given text, hides the
 * prompt and clears promptShown.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the prompt slid out: sets the (empty) text and hides the prompt.
 */
class PromptOutListener implements Animation.AnimationListener {
    final FaceDetectView view;
    final String text;

    PromptOutListener(FaceDetectView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The text is set while the prompt is still hidden, so it is already in place when the
        // prompt is next shown.
        view.promptText.setText(text);
        // INVISIBLE keeps the prompt's space in the layout, unlike GONE, so the views around it do
        // not shift.
        view.promptText.setVisibility(View.INVISIBLE);
        // From here on the view treats the prompt as off screen.
        view.promptShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
