/*
 * Receives a broadcast and treats a music-stream volume of 0 as muted. It reports the result to
 * the DetectionStatus and, while the activity is not finishing and has a face view, shows it on
 * the sound icon.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.android.moblie.zmxy.antgroup.creditsdk.ui.face.DetectionStatus;
import com.android.moblie.zmxy.antgroup.creditsdk.ui.face.FaceDetectActivity;

public class MusicBroadcast extends BroadcastReceiver {
    FaceDetectActivity activity;
    DetectionStatus listener;

    public MusicBroadcast(FaceDetectActivity activity, DetectionStatus status) {
        this.activity = activity;
        this.listener = status;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isMute = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an audio service nothing is reported; any volume of 1 or more counts as not
        // muted.
        if (audioManager != null) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                isMute = true;
            }
            listener.onMuteChanged(isMute);
            if (activity.getFaceView() != null && !activity.isFinishing()) {
                // Sound is enabled exactly when the stream is not muted.
                activity.getFaceView().setSoundEnable(isMute ? false : true);
            }
        }
    }
}
