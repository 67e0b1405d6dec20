// Stand-in for Weex (com.taobao.weex.utils): native-library check; there is no Weex native library here.
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return false;
    }
}
