/*
 * Tells whether a package is installed by asking the PackageManager for its info:
 * NameNotFoundException means it is missing, and a null context counts as not installed.
 * checkAliPayInstalled is the only public check, for one fixed package name.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether Alipay is installed.
 */
public class InstallWechatOrZfb {

    private static boolean installed(Context context, String pkg) {
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkAliPayInstalled(Context context) {
        return installed(context, "com.eg.android.AlipayGphone");
    }
}
