package com.alibaba.weex.commons.util;

/**
 * How weex pages are launched: from files on the phone (the downloaded small apps).
 */
public class AppConfig {
    public static boolean isLaunchLocally() {
        return true;
    }
}
