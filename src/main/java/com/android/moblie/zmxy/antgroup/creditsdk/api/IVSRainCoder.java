package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the identity risk detail call (IvsVerifyApi).
 */
public class IVSRainCoder extends BaseCoder {
    public IVSRainCoder() {
        this.method = "zhima.credit.ivs.detail.get";
        this.version = "1.0";
    }
}
