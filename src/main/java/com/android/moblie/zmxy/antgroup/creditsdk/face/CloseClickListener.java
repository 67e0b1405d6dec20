/*
 * Forwards each click on the close area to the face view's listener, doing nothing while none is
 * set.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FaceDetectView detectView;

    CloseClickListener(FaceDetectView detectView) {
        this.detectView = detectView;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still receives clicks.
        if (detectView.listener != null) {
            detectView.listener.onCloseClicked();
        }
    }
}
