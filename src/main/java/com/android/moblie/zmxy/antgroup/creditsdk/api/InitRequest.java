package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;

/**
 * Starts a certification.
 */
public class InitRequest extends CertifyRequest {
    public InitRequest(Activity activity, String bizCode, String bizToken, String bizExtra) {
        super(activity, "zhima.customer.certification.initialize", bizCode, bizToken, bizExtra);
    }
}
