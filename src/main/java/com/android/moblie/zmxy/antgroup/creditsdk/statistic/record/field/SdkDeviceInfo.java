/*
 * Plain holder of device strings. toString joins brand, phone, os, osVersion, screen and network
 * with '|', leaves out imei and imsi, and prints null for any field that is unset.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

/**
 * Device data written into the log head.
 */
public class SdkDeviceInfo {
    public String brand;
    public String network;
    public String os;
    public String osVersion;
    public String phone;
    public String screen;
    public String imei;
    public String imsi;

    @Override
    public String toString() {
        return brand + "|" + phone + "|" + os + "|" + osVersion + "|" + screen + "|" + network;
    }
}
