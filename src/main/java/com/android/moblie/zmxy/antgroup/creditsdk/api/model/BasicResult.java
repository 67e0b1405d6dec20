package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

/**
 * A gateway answer: biz_response is the business answer, AES-encrypted when encrypted is set.
 */
public class BasicResult {
    public boolean encrypted;
    public String biz_response;
}
