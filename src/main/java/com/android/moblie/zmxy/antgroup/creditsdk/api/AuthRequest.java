package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;

/**
 * Asks the user's authorisation for a certification.
 */
public class AuthRequest extends CertifyRequest {
    public AuthRequest(Activity activity, String bizCode, String bizToken, String bizExtra) {
        super(activity, "zhima.customer.certification.auth", bizCode, bizToken, bizExtra);
    }
}
