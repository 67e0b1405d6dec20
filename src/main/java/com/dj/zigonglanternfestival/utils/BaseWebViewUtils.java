/*
 * Launches BaseWebViewActivity with different sets of intent extras. "url" is always put;
 * depending on the overload, "title", "showBottom", "backActivity", "type", "last_class_name" or
 * "wap_style" may be added. Extras that an overload does not put are absent from the intent, so
 * the activity falls back on its own defaults for them.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.BaseWebViewActivity;

public class BaseWebViewUtils {

    public static void startCommonBaseWebViewActivity(Context context, String url) {
        // Passes no title and no back target, and hides the bottom bar.
        startBaseWebViewActivity(context, url, null, false, null);
    }
    /**
     * 启动webview
     *
     * @param url
     * @param title
     * @param backUrl
     * @param showBottomBar
     */
    public static void startBaseWebViewActivity(Context context, String url, String title, boolean showBottomBar, String backUrl) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showBottom", showBottomBar);
        intent.putExtra("backActivity", backUrl);
        // context.startActivity is called directly, so a context that is not an Activity must meet
        // the platform's rules for starting activities.
        context.startActivity(intent);
    }

    /** Opens the page with a show type (e.g. ZiGongConfig.TYPE_ILLEGAL_IMAGE_SHOW) in the extra "type". */
    public static void startBaseWebViewActivity(Context context, String url, String type) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showBottom", false);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startBaseWebViewActivity(Context context, String url) {
        // Only this overload checks the url. An empty or null url starts nothing here, while the
        // other overloads launch even with an empty url.
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(context, BaseWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("showBottom", false);
            context.startActivity(intent);
        }
    }

    /**
     * 此方法为是否隐藏底部和顶部进入下一个详情页面，然后更新列表页面状态
     *
     * @param url
     * @param title
     * @param backUrl
     * @param showBottomBar
     */
    public static void startBaseWebViewActivity(Context context, String url, String title, boolean showBottomBar, String backUrl, String className) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showBottom", showBottomBar);
        intent.putExtra("backActivity", backUrl);
        // Carries the same extras as the five-argument overload plus "last_class_name", which
        // passes className to the opened page.
        intent.putExtra("last_class_name", className);
        context.startActivity(intent);
    }

    /**
     * 布局样式为微信样式的展示网页
     */
    public static void startBaseWebViewActivityIsWeixinStyle(Context context, String url, String title, String backUrl) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("backActivity", backUrl);
        // This overload puts no "showBottom" extra; the fixed value "wap_style_weixin" selects the
        // page style.
        intent.putExtra("wap_style", "wap_style_weixin");
        context.startActivity(intent);
    }
}
