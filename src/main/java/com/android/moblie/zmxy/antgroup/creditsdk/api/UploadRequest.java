package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;

/**
 * Uploads a certification's material.
 */
public class UploadRequest extends CertifyRequest {
    public UploadRequest(Activity activity, String bizCode, String bizToken, String bizExtra) {
        super(activity, "zhima.customer.certification.upload", bizCode, bizToken, bizExtra);
    }
}
