/*
 * Stores an SdkInfo object as a log field under key SdkField and reports its size as the key
 * length plus the lengths of its non-empty apiVersion, sdk_build, sdk_version and sdkType strings.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class SdkField extends LogField {

    public SdkField (SdkInfo sdkInfo) {
        try {
            // The object is kept by reference, so later changes to its properties show up in size.
            v = sdkInfo;
        } catch (Throwable e) {
            v = "";
        }
    }

    @Override
    public void setKey () {
        k = "SdkField";
    }

    @Override
    public int size () {
        int max_count = 0;
        if (!TextUtils.isEmpty(k)) {
            max_count = max_count + k.length();
        }
        // With the values LogHeadType sets: SdkField 8 + 1.0 3 + RELEASE 7 + 3.0 3 + MINI 4 = 25,
        // or 23 when sdk_build is DEBUG.
        if (v != null) {
            SdkInfo info = (SdkInfo)v;
            if (!TextUtils.isEmpty(info.apiVersion)) {
                max_count = max_count + info.apiVersion.length();
            }
            if (!TextUtils.isEmpty(info.sdk_build)) {
                max_count = max_count + info.sdk_build.length();
            }
            if (!TextUtils.isEmpty(info.sdk_version)) {
                max_count = max_count + info.sdk_version.length();
            }
            if (!TextUtils.isEmpty(info.sdkType)) {
                max_count = max_count + info.sdkType.length();
            }
        }
        return max_count;
    }
}
