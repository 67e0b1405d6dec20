package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * Settings of the talk and profile screens.
 */
public class ConfigInfo {
    /** Seconds a user stays in a channel before the app follows the channel for him. */
    public static int TIME_OUT = 30;
    /** A user's whole profile (cars, licence, talks) by userid. */
    public static String userAllInfoListUrl = ZiGongConfig.BASEURL + "/api/get_user_info.php";
}
