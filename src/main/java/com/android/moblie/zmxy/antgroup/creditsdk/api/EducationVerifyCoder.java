package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Coder of the education check (EducationVerifyApi).
 */
public class EducationVerifyCoder extends BaseCoder {
    public EducationVerifyCoder() {
        this.method = "zhima.customer.education.verify";
        this.version = "1.0";
    }
}
