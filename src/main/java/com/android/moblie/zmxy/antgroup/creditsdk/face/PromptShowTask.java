/*
 * Runnable that starts the prompt's slide-out animation; whatever listener is attached to
 * transOutAnim decides what happens next.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

/**
 * Slides the old prompt out; the replace listener then brings in the new one.
 */
class PromptShowTask implements Runnable {
    final FaceDetectView view;

    PromptShowTask(FaceDetectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.promptText.startAnimation(view.transOutAnim);
    }
}
