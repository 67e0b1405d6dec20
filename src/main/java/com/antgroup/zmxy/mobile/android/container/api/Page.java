/*
 * Contract of a web page node: it loads URLs in its web view, knows its session, context and
 * bridge, and can close itself; getCallback is another name for getBridge.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import android.content.Context;

import com.antgroup.zmxy.mobile.android.container.webview.H5WebView;

/**
 * One web page of a session.
 */
public interface Page extends EventNode {

    void loadUrl(String url);

    Session getSession();

    Context getContext();

    EventCallback getBridge();

    String getCurrentUrl();

    H5WebView getWebView();

    boolean close();

    /** The page's bridge, under its other name. */
    default EventCallback getCallback() {
        return getBridge();
    }
}
