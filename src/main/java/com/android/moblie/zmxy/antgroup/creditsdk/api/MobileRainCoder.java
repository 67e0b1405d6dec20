package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the mobile-number risk score call (MobileRainScoreVerifyApi).
 */
public class MobileRainCoder extends BaseCoder {
    public MobileRainCoder() {
        this.method = "zhima.credit.mobile.rain.score.get";
        this.version = "1.0";
    }
}
