/*
 * Runnable that holds the preparing notice for half a second and then asks the presenter's view to
 * hide it.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * Lets the preparing notice stand until the first action starts (500 ms), then hides it.
 */
class PrepareDetectTask implements Runnable {
    final FaceDetectPresenter presenter;

    PrepareDetectTask(FaceDetectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            // Blocks the running thread; an interrupt just ends the wait early.
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
        presenter.view.hideLoading();
    }
}
