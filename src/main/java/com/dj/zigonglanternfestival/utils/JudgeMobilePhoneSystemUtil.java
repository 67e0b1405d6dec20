/*
 * Compares the lower-cased manufacturer and brand with fixed names; a null field counts as empty
 * and so never matches.
 */
package com.dj.zigonglanternfestival.utils;

import android.os.Build;

/**
 * Maker of the phone.
 */
public class JudgeMobilePhoneSystemUtil {

    public static boolean isHuaWeiMobile() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String b = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return m.contains("huawei") || b.contains("huawei") || b.contains("honor");
    }
}
