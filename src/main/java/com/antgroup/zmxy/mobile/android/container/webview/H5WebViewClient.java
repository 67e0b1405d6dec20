/*
 * Tracks one page's loads. Start and finish both record the URL and dispatch an event carrying it
 * through ContainerManager, and URL loading is split by scheme between the web view and the
 * system. After release the events stop, but the URL keeps updating.
 */
package com.antgroup.zmxy.mobile.android.container.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;

import org.json.JSONObject;

/**
 * Tells the page's plugins when loading starts and ends (h5PageStarted / h5PageFinished) and
 * keeps the current URL. http(s) links load in place; other schemes go to the system.
 */
public class H5WebViewClient extends WebViewClient {
    private Page page;
    /**
     * Empty until the first load starts.
     */
    private String currentUrl = "";

    public H5WebViewClient(Page page) {
        this.page = page;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void release() {
        page = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load http, https and null URLs itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK allows starting from a context that is not an activity. A mailto: link, for
            // example, goes to whichever app handles it; a scheme no app handles is only logged,
            // but is still kept from the web view.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            Log2.warn("no handler for " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currentUrl = url;
        send("h5PageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        currentUrl = url;
        send("h5PageFinished", url);
    }

    private void send(String action, String url) {
        if (page == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("url", url);
        } catch (Exception ignored) {
        }
        EventBuilder builder = new EventBuilder();
        builder.action(action).target(page).param(param);
        ContainerManager.getInstance().dispatch(page.getBridge(), builder.build());
    }
}
