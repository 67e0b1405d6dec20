/*
 * Holds a device description object as the value of a log field under key Device, and measures it
 * by summing the lengths of its text properties. The size is the key length plus the lengths of
 * the non-empty brand, imei, imsi, network, os, phone and osVersion values; screen is not counted.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class DeviceField extends LogField {

    public DeviceField (SdkDeviceInfo deviceInfo) {
        try {
            // The object is kept by reference, so a caller that later changes its properties
            // changes what size reports; a null argument is stored as null.
            v = deviceInfo;
        } catch (Throwable e) {
            v = "";
        }
    }

    @Override
    public void setKey () {
        k = "Device";
    }

    @Override
    public int size () {
        int max_count = 0;
        if (!TextUtils.isEmpty(k)) {
            max_count = max_count + k.length();
        }
        // v must hold an SdkDeviceInfo or null for this cast to succeed; null contributes nothing
        // beyond the key.
        if (v != null) {
            SdkDeviceInfo info = (SdkDeviceInfo)v;
            // Each property is added only when non-empty; with all properties empty, as
            // LogHeadType builds them, the result is just the 6 characters of Device.
            if (!TextUtils.isEmpty(info.brand)) {
                max_count = max_count + info.brand.length();
            }
            if (!TextUtils.isEmpty(info.imei)) {
                max_count = max_count + info.imei.length();
            }
            if (!TextUtils.isEmpty(info.imsi)) {
                max_count = max_count + info.imsi.length();
            }
            if (!TextUtils.isEmpty(info.network)) {
                max_count = max_count + info.network.length();
            }
            if (!TextUtils.isEmpty(info.os)) {
                max_count = max_count + info.os.length();
            }
            if (!TextUtils.isEmpty(info.phone)) {
                max_count = max_count + info.phone.length();
            }
            if (!TextUtils.isEmpty(info.osVersion)) {
                max_count = max_count + info.osVersion.length();
            }
        }
        return max_count;
    }
}
