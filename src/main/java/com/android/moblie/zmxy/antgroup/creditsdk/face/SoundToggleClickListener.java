/*
 * Click handler that flips FaceDetectView's soundEnabled flag, reports the new value to its
 * soundListener if one is set, then applies it through setSoundEnable.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.view.View;

class SoundToggleClickListener implements View.OnClickListener {

    final FaceDetectView view;

    SoundToggleClickListener(FaceDetectView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        this.view.soundEnabled = !this.view.soundEnabled;
        if (this.view.soundListener != null)
            this.view.soundListener.onSoundEnableChanged(this.view.soundEnabled);
        this.view.setSoundEnable(this.view.soundEnabled);
    }
}
