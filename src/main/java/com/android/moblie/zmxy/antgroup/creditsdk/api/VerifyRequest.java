package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;

/**
 * Sends a certification's check.
 */
public class VerifyRequest extends CertifyRequest {
    public VerifyRequest(Activity activity, String bizCode, String bizToken, String bizExtra) {
        super(activity, "zhima.customer.certification.verify", bizCode, bizToken, bizExtra);
    }
}
