/*
 * Main-looper handler that plays a sound that was queued: a message with what 0 and a String asset
 * path in obj is passed to SoundPlayer.playSound.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Plays a sound that had to wait for the previous one (message 0, obj = asset path).
 */
class PlaybackHandler extends Handler {
    final SoundPlayer player;

    PlaybackHandler(SoundPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, or a payload that is not a String, are ignored, so such a message
        // plays nothing.
        if (msg.what == 0 && msg.obj instanceof String) {
            player.playSound((String) msg.obj);
        }
    }
}
