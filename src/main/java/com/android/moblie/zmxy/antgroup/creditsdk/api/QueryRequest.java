package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;

/**
 * Asks a certification's result.
 */
public class QueryRequest extends CertifyRequest {
    public QueryRequest(Activity activity, String bizCode, String bizToken, String bizExtra) {
        super(activity, "zhima.customer.certification.query", bizCode, bizToken, bizExtra);
    }
}
