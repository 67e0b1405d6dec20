package com.alibaba.weex.commons.util;

/**
 * How weex pages are launched: from files on the phone (the downloaded small apps) unless the
 * system property "weex.launch_locally" is set to false, in which case pages load by URL.
 */
public class AppConfig {
    public static boolean isLaunchLocally() {
        return Boolean.parseBoolean(System.getProperty("weex.launch_locally", "true"));
    }
}
