package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the user authorisation page (CreditAuthenticateApi).
 */
public class AuthenticateCoder extends BaseCoder {
    public AuthenticateCoder() {
        this.method = "zhima.auth.info.authorize";
        this.version = "1.0";
    }
}
