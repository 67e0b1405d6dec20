package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the school check (SchoolVerifyApi).
 */
public class SchoolVerifyCoder extends BaseCoder {
    public SchoolVerifyCoder() {
        this.method = "zhima.customer.school.verify";
        this.version = "1.0";
    }
}
