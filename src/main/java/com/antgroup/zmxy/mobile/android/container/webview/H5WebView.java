/*
 * Configures a WebView for container pages in its constructor, and offers release to take it down
 * in order.
 */
package com.antgroup.zmxy.mobile.android.container.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of one container page: scripts and DOM storage on.
 */
public class H5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public H5WebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Fills its parent by default; a parent that adds it with its own layout params overrides
        // this.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Stops loading, detaches the view and frees it. */
    public void release() {
        // Loading is stopped and the view detached before destroy, since a WebView should not be
        // destroyed while still attached.
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
