package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the identity check (IdentityVerifyApi).
 */
public class IdentityVerifyCoder extends BaseCoder {
    public IdentityVerifyCoder() {
        this.method = "zhima.customer.identity.verify";
        this.version = "1.0";
    }
}
