/*
 * Handler on the main looper that holds the face view, so delayed view work runs on the UI thread
 * whichever thread posts it.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the face view's delayed work.
 */
class DetectViewHandler extends Handler {
    final FaceDetectView view;

    DetectViewHandler(FaceDetectView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }
}
