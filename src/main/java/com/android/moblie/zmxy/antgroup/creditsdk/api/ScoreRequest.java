package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;

/**
 * Asks a certification's score.
 */
public class ScoreRequest extends CertifyRequest {
    public ScoreRequest(Activity activity, String bizCode, String bizToken, String bizExtra) {
        super(activity, "zhima.customer.certification.score", bizCode, bizToken, bizExtra);
    }
}
