/*
 * Variant of PromptOutListener that swaps in the new text and slides the prompt back in instead of
 * hiding it.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the old prompt slid out: shows the new text and slides it in (where PromptOutListener hides it).
 */
class PromptReplaceListener extends PromptOutListener {

    PromptReplaceListener(FaceDetectView view, String text) {
        super(view, text);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.promptText.setText(text);
        view.promptText.setVisibility(View.VISIBLE);
        // promptShown keeps its old value here, unlike in the parent's handler, which clears it.
        view.promptText.startAnimation(view.transInAnim);
    }
}
