/*
 * Holds the Activity given to its constructor; it has no other behavior.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;

public class LivePlaySetting {

    private Activity activity;

    public LivePlaySetting(Activity activity){
        this.activity = activity;
    }
}
