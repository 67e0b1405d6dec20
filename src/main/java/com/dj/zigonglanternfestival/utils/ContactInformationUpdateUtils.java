/*
 * Builds one of two fixed page addresses under ZiGongConfig.BASEURL and opens it in
 * BaseWebViewUtils' web screen. Both methods pass the same title and the same false and null
 * arguments; only the page differs.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * Opens the web page on which a car's or driving licence's contact information (phone, address)
 * is changed: one for Chengdu plates and licences, one for the rest of the province.
 */
public class ContactInformationUpdateUtils {

    public static void startChengDuContactInformationUpdateWap(Context context) {
        // A null context opens nothing.
        if (context == null) return;
        BaseWebViewUtils.startBaseWebViewActivity(context,
                ZiGongConfig.BASEURL + "/wap/contact_info_update/chengdu.php", "联系方式变更", false, null);
    }

    public static void startNotChengDuContactInformationUpdateWap(Context context) {
        if (context == null) return;
        BaseWebViewUtils.startBaseWebViewActivity(context,
                ZiGongConfig.BASEURL + "/wap/contact_info_update/other.php", "联系方式变更", false, null);
    }
}
