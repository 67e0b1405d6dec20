/*
 * Screen-side operations the face check's logic calls: camera release, error codes, tips and
 * dialogs, the loading, progress and finished states, and exit.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

/**
 * What the face check's logic asks of its screen.
 */
public interface FaceDetectCallback {
    void releaseCamera();

    void onErrorCode(int code);

    void showTip(String message);

    void showTipWithCancel(String tip, boolean isTop);

    void hideLoading();

    void showErrorDialog(String errorMessage);

    void exit();

    void showPreparing();

    void showProgress();

    void showFinished();
}
