package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * The device token sent with every gateway request (inside ext_params).
 */
public class TokenResult {
    public String apdid;
    public String apdidToken;
    public String clientKey;
    public String umidToken;
}
