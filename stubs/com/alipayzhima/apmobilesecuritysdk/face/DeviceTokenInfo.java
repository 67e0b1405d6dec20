// Stand-in for the Zhima credit SDK's device-token result (com.alipayzhima.apmobilesecuritysdk.face).
package com.alipayzhima.apmobilesecuritysdk.face;

public class DeviceTokenInfo {
    public String apdid;
    public String apdidToken;
    public String clientKey;
    public String umidToken;
}
