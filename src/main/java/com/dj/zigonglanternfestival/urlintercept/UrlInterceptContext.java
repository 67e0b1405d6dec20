/*
 * Routes a URL from the WebView to the strategy the factory finds for it. Unmatched http or https
 * links are loaded in the WebView, and anything else is reported as unhandled so the caller can
 * deal with it.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.webkit.WebView;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.WebViewUtils;

/**
 * 使用策略模式处理URL 拦截
 */

public class UrlInterceptContext {
    /**
     * 处理URL 拦截，未拦截的http 链接交由WebView 加载
     * @param url
     * @param context
     */
    public void urlIntercept(WebView webView,String url,Context context){
         urlIntercept(webView ,url, context ,true);
    }

    /**
     * 处理URL 相关的拦截跳转
     * @param url
     * @param context
     * @param ignorCanLoad  true 表示未拦截的http URL 交由WEBVIEW 加载
     * @return 是否已处理该URL
     */
    public boolean urlIntercept(WebView webView, String url, Context context , boolean ignorCanLoad){
        boolean isIntercept = false;//表示是否已处理该URL
        UrlInterceptStrategy urlInterceptStrategy = UrlInterceptFactory.getInstance().create(url);
        L.i("UrlInterceptContext","--->>>urlIntercept url："+url +"  urlInterceptStrategy:"+urlInterceptStrategy);
        if (urlInterceptStrategy != null) {
            // Both entry points run, the plain one first; most strategies act in it, while those
            // that need the WebView override the second.
            urlInterceptStrategy.urlIntercept(url,context);
            urlInterceptStrategy.urlIntercept(webView,url,context);
            isIntercept = true;
        } else {
            // The "http" prefix also covers "https"; url must be non-null because the factory
            // calls contains on it.
            if(ignorCanLoad && url.startsWith("http")){
                WebViewUtils.loadUrl(webView, url, context);
                isIntercept = true;
            }
        }
        return isIntercept;
    }
}
