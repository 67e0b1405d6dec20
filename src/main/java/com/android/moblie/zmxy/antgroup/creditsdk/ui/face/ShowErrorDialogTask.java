/*
 * Runnable that reports a check error on the activity: it closes any progress dialog, then shows
 * the message in a dialog whose only button finishes the screen.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui.face;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Shows a check error: a dialog that closes the screen, or a toast when it is already closing.
 */
class ShowErrorDialogTask implements Runnable {
    final FaceDetectActivity activity;
    final String message;

    ShowErrorDialogTask(FaceDetectActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Dismissed first so the progress dialog does not stay over the error.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // When the screen is already closing, a long toast carries the message instead of a
        // dialog.
        if (activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            return;
        }
        // Not cancelable, so back or an outside tap cannot dismiss it; only the button, which
        // finishes the activity, does.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
