// Stand-in for the JD Kepler SDK (com.kepler.jd.login): SDK start. The JD service can't be reached here, so the start fails.
package com.kepler.jd.login;

import android.app.Application;

import com.kepler.jd.Listener.AsyncInitListener;

public class KeplerApiManager {
    public static void asyncInitSdk(Application application, String appKey, String keySecret, AsyncInitListener listener) {
        // Always onFailure, never onSuccess.
        if (listener != null) {
            listener.onFailure();
        }
    }
}
