/*
 * Adds the saved login token to links whose host is the shop domain or one of its subdomains;
 * other strategies extend this class and can reuse its static helpers.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.net.Uri;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.util.Locale;

public class ConcreteUrlInterceptStrategy extends UrlInterceptStrategy {
     @Override
    public void urlIntercept(String url, Context context) {
        StringBuilder urlBuilder = new StringBuilder(url);
        appendTokenByUrl(url,urlBuilder);
    }

    /**
     * 如果url 的主机是 UrlInterceptType.SHOP_URL_INTERCEPT 或其子域名，就在 urlBuilder 后追加token
     *
     * @param url
     * @param urlBuilder
     * @return 追加后的url
     */
    public static String appendTokenByUrl(String url, StringBuilder urlBuilder) {
        L.d("","--->>>appendTokenByUrl url:"+url);
        if (isShopHost(url)) {
            if (url.contains("?")) {
                urlBuilder.append("&token=" + getToken());
            } else {
                urlBuilder.append("?token=" + getToken());
            }
        }
        return urlBuilder.toString();
    }

    private static boolean isShopHost(String url) {
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String shopHost = UrlInterceptType.SHOP_URL_INTERCEPT.toLowerCase(Locale.US);
        // The leading dot keeps "xappsite.example" from matching, while "m.appsite.example" does
        // match.
        return host.equals(shopHost) || host.endsWith("." + shopHost);
    }

    public static String getToken(){
        return SharedPreferencesUtil.getString("WEIBO_TOKEN","");
    }
}
