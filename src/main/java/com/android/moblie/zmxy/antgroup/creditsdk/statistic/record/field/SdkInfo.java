/*
 * Plain holder of SDK version strings; toString joins all four with '|' in field order and prints
 * null for any that is unset.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

/**
 * Version data of the SDK written into the log head.
 */
public class SdkInfo {
    public String apiVersion;
    public String sdk_build;
    public String sdk_version;
    public String sdkType;

    @Override
    public String toString() {
        return apiVersion + "|" + sdk_build + "|" + sdk_version + "|" + sdkType;
    }
}
