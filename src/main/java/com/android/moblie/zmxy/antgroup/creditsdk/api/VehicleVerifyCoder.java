package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the vehicle check (VehicleVerifyApi).
 */
public class VehicleVerifyCoder extends BaseCoder {
    public VehicleVerifyCoder() {
        this.method = "zhima.customer.vehicle.verify";
        this.version = "1.0";
    }
}
