/*
 * Polls for the device token: each run loads the fragment's content once BaseApi's shared model
 * holds one, otherwise it reposts itself, and a detached fragment ends the loop.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.os.Handler;

import com.android.moblie.zmxy.antgroup.creditsdk.api.BaseApi;

/**
 * Waits for the device token: loads the page once it is there, else tries again in 3 s.
 */
class RetryLoadRunnable implements Runnable {
    private final LoadingFragment fragment;

    RetryLoadRunnable(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (BaseApi.baseExtModel.device_token != null) {
            fragment.loadContent();
        } else {
            // new Handler() binds to the calling thread's Looper, so the same instance runs again
            // on that thread.
            new Handler().postDelayed(this, 3000);
        }
    }
}
