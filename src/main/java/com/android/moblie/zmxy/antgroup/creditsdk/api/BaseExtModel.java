package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Extra parameters of every gateway request; device_token stays null until the device token is
 * known, and pages wait for it (LoadingFragment).
 */
public class BaseExtModel {
    public TokenResult device_token;
}
