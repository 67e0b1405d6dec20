package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the old prompt slid out: shows the new text and slides it in.
 */
class PromptReplaceListener implements Animation.AnimationListener {
    final FaceDetectView view;
    final String text;

    PromptReplaceListener(FaceDetectView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.promptText.setText(text);
        view.promptText.setVisibility(View.VISIBLE);
        view.promptText.startAnimation(view.transInAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
