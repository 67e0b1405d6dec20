// Stand-in for Weex (com.taobao.weex): engine environment (application and debug switches).
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static String sRemoteDebugProxyUrl = "";
    public static String sDynamicUrl = "";
    public static boolean sDynamicMode = false;
    public static boolean sDebugServerConnectable = false;
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
