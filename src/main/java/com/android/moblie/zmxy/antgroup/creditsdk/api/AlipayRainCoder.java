package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the Alipay-account risk score call (AlipayRainScoreVerifyApi).
 */
public class AlipayRainCoder extends BaseCoder {
    public AlipayRainCoder() {
        this.method = "zhima.credit.antifraud.score.get";
        this.version = "1.0";
    }
}
