package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the driving-licence check (DriverVerifyApi).
 */
public class DriverVerifyCoder extends BaseCoder {
    public DriverVerifyCoder() {
        this.method = "zhima.customer.driver.verify";
        this.version = "1.0";
    }
}
