// Stand-in for Weex (com.taobao.weex.utils): native-library check. The engine stand-in needs no native
// library, so every CPU is supported; its render then reports an error (WXSDKInstance).
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return true;
    }
}
