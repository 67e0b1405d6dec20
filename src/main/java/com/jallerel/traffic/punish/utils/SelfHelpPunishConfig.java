/*
 * Keeps the base URL, copied from ZiGongConfig.BASEURL when the class loads. setBASEURL can
 * replace it at runtime and logs the new value.
 */
package com.jallerel.traffic.punish.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

public class SelfHelpPunishConfig {

    public static String BASEURL = ZiGongConfig.BASEURL;

    public static void setBASEURL(String BASEURL) {
        SelfHelpPunishConfig.BASEURL = BASEURL;
        Log.i("SelfHelpPunishConfig", "setBASEURL==" + BASEURL);
    }
}
