/*
 * Runnable that builds and shows a confirm dialog on the face screen; confirming goes through the
 * activity's exit rather than a plain finish.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;

/**
 * Asks whether to stop the check: 确定 ends the screen, 取消 goes on. isTop puts the dialog at the top of the screen.
 */
class ShowTipWithCancelTask implements Runnable {
    final FaceDetectActivity activity;
    final String tip;
    final boolean isTop;

    ShowTipWithCancelTask(FaceDetectActivity activity, String tip, boolean isTop) {
        this.activity = activity;
        this.tip = tip;
        this.isTop = isTop;
    }

    @Override
    public void run() {
        // A closing screen gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        // create() is used instead of show() so the window gravity can be set before the dialog
        // appears; the null listener on 取消 only dismisses it, and the check goes on.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(tip)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.exit();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Without isTop, or without a window, the dialog keeps its default position.
        if (isTop && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.TOP);
        }
        dialog.show();
    }
}
