/*
 * Handles the guide screen's start tap by launching the face check activity, forwarding every
 * extra the guide was started with so the check sees the same inputs.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.content.Intent;
import android.view.View;

import com.android.moblie.zmxy.antgroup.creditsdk.ui.face.FaceDetectActivity;

/**
 * The guide's start button: opens the face check with the guide's own extras (token,
 * event_id); its result comes back to the guide (request code 8002).
 */
class VerifyStartClickListener implements View.OnClickListener {
    private final FaceVerifyGuideActivity activity;

    VerifyStartClickListener(FaceVerifyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        // The guard skips the copy when the guide has no intent or no extras, and the check then
        // starts with none.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivityForResult(intent, 8002);
    }
}
