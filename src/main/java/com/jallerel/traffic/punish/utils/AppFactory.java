/*
 * Keeps a fixed lookup table of host settings, filled once in the static initializer; only the
 * "APPName" key is set.
 */
package com.jallerel.traffic.punish.utils;

import com.jallerel.traffic.punish.constant.Constant;

import java.util.HashMap;

/**
 * Build settings of the app that hosts this module. "APPName" names the host app:
 * "Panda" reads Panda_DATA, "TrafficCommon" reads WEIBO_USER_PREFERENCES (see Util).
 */
public class AppFactory {

    private static final HashMap<String, String> settings = new HashMap<String, String>();

    static {
        settings.put("APPName", Constant.PANDA);
    }

    public static String getAppName(String key) {
        String name = settings.get(key);
        // Unknown keys give an empty string rather than null, so callers can compare the result
        // without a null check.
        return name == null ? "" : name;
    }
}
