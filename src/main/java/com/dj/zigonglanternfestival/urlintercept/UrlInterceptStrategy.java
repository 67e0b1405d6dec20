/*
 * Base for all interceptors: the two-argument method must be implemented, while the WebView hook
 * does nothing unless overridden.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.webkit.WebView;

public abstract class UrlInterceptStrategy {

    public abstract void urlIntercept(String url, Context context);

    public  void urlIntercept(WebView webView,String url,Context context) {
    }
}
