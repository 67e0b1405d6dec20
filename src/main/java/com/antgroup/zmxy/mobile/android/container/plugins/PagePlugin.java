/*
 * Handles load, back and close events for one page by acting on its web view. Every event it
 * registers returns true even when its parameters are missing. The back event reads the
 * backBehavior state set by an earlier h5PageBackBehavior event.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import android.text.TextUtils;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.utils.JsonUtils;
import com.antgroup.zmxy.mobile.android.container.webview.H5WebView;

import org.json.JSONObject;

/**
 * Loads, goes back in and closes its page. backBehavior "pop" makes back close the page at once;
 * otherwise back walks the page's history first.
 */
public class PagePlugin implements Plugin {
    private Page page;
    /**
     * Only a non-empty backBehavior from h5PageBackBehavior changes this; any value other than
     * "pop" acts like the default.
     */
    private String backBehavior = "back";

    public PagePlugin(Page page) {
        this.page = page;
    }

    @Override
    public void destroy() {
        page = null;
    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("h5PageLoadUrl");
        eventRegistry.addEvent("h5PageDoLoadUrl");
        eventRegistry.addEvent("h5PageLoadData");
        eventRegistry.addEvent("h5PageBack");
        eventRegistry.addEvent("h5PageClose");
        eventRegistry.addEvent("h5PageBackBehavior");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        if (page == null) {
            return false;
        }
        String action = event.getAction();
        // A missing param becomes an empty object, so the lookups below never run on null.
        JSONObject param = event.getParam() == null ? new JSONObject() : event.getParam();
        H5WebView webView = page.getWebView();
        if ("h5PageLoadUrl".equals(action) || "h5PageDoLoadUrl".equals(action)) {
            String url = JsonUtils.getString(param, "url");
            // An empty url or a missing web view loads nothing, yet the event is still consumed.
            if (!TextUtils.isEmpty(url) && webView != null) {
                webView.loadUrl(url);
            }
            return true;
        } else if ("h5PageLoadData".equals(action)) {
            String data = JsonUtils.getString(param, "data");
            if (data != null && webView != null) {
                // The HTML is loaded as text/html in utf-8, with baseUrl as given and no history
                // URL.
                webView.loadDataWithBaseURL(JsonUtils.getString(param, "baseUrl"), data, "text/html", "utf-8", null);
            }
            return true;
        } else if ("h5PageBackBehavior".equals(action)) {
            String behavior = JsonUtils.getString(param, "backBehavior");
            if (!TextUtils.isEmpty(behavior)) {
                backBehavior = behavior;
            }
            return true;
        } else if ("h5PageBack".equals(action)) {
            // With "back" and history left, the web view steps back one entry; with "pop", or with
            // no history left, the page closes.
            if (!"pop".equals(backBehavior) && webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                page.close();
            }
            return true;
        } else if ("h5PageClose".equals(action)) {
            page.close();
            return true;
        }
        // Any other event is left to the rest of the chain.
        return false;
    }
}
