// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils): map key check. The key server can't be reached, so the check fails.
package com.baidu.mapapi.utils;

import android.content.Context;

public class PermissionCheck {
    /** Result of a key check: a status, b error code, c uid, d app id, e message. */
    public static class a {
        public int a;
        public int b;
        public String c;
        public String d;
        public String e;
    }

    /** Receiver of key-check results. */
    public interface b {
        void onGetPermissionCheckResult(a result);
    }

    private static b sListener;

    public static void init(Context context, String authKey, String appName, String signature) {
    }

    public static void setPermissionCheckResultListener(b listener) {
        sListener = listener;
    }

    public static boolean check() {
        if (sListener != null) {
            a result = new a();
            result.a = -1;
            result.b = -1;
            result.e = "map key check is not available";
            sListener.onGetPermissionCheckResult(result);
        }
        return false;
    }

    public static void destory() {
        sListener = null;
    }
}
