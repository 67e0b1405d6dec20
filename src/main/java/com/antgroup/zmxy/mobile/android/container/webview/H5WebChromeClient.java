/*
 * Shows a WebView page's title to the container and carries the page's native calls, sent as
 * prompt(prefix + JSON), to the page's bridge. The constructor fixes the allowed origin from the
 * opened URL, and release() detaches the page. Both callbacks do nothing once the page is
 * released. Each prefixed prompt is answered with an empty string, and only prompts whose URL
 * matches that origin are parsed into an event for native code.
 */
package com.antgroup.zmxy.mobile.android.container.webview;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;

import org.json.JSONObject;

/**
 * Reports the page title (h5PageReceivedTitle) and carries the page's calls to native code:
 * the page's bridge script sends them as prompt("h5container.message: " + JSON) with func,
 * param, clientId, msgType and keepCallback. Only pages of the origin of the URL the container
 * opened (scheme, host, port) reach native code; others' calls are dropped.
 */
public class H5WebChromeClient extends WebChromeClient {
    /**
     * The JSON starts straight after this prefix, trailing space included; prompts without it get
     * the default WebView handling.
     */
    static final String MESSAGE_PREFIX = "h5container.message: ";

    private Page page;
    /**
     * A null URL parses as "", which has no host, so every bridge message from that page is then
     * dropped.
     */
    private final Uri trusted;

    public H5WebChromeClient(Page page, String url) {
        this.page = page;
        trusted = Uri.parse(url == null ? "" : url);
    }

    public void release() {
        page = null;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (page == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("title", title);
        } catch (Exception ignored) {
        }
        EventBuilder builder = new EventBuilder();
        builder.action("h5PageReceivedTitle").target(page).param(param);
        ContainerManager.getInstance().dispatch(page.getBridge(), builder.build());
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.startsWith(MESSAGE_PREFIX)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // Confirmed before the origin check so the page's prompt() returns at once with "" even
        // for dropped calls; returning true keeps WebView from showing a dialog.
        result.confirm("");
        Uri from = Uri.parse(url == null ? "" : url);
        // Host and scheme match ignoring case, and ports must be equal; an implicit port reads as
        // -1, so the same host written with an explicit :443 does not match.
        if (page == null || trusted.getHost() == null || !trusted.getHost().equalsIgnoreCase(from.getHost())
                || !String.valueOf(trusted.getScheme()).equalsIgnoreCase(from.getScheme()) || trusted.getPort() != from.getPort()) {
            return true;
        }
        try {
            // Malformed JSON throws here and is only logged; the prompt has already been
            // confirmed.
            JSONObject msg = new JSONObject(message.substring(MESSAGE_PREFIX.length()));
            EventBuilder builder = new EventBuilder();
            // Missing fields fall back to clientId "-1", msgType "call" and keepCallback false; a
            // missing or non-object param becomes an empty object.
            builder.setFuncName(msg.optString("func"))
                    .setClientId(msg.optString("clientId", "-1"))
                    .setMsgType(msg.optString("msgType", "call"))
                    .setKeepCallback(msg.optBoolean("keepCallback", false))
                    .setParam(msg.optJSONObject("param") == null ? new JSONObject() : msg.optJSONObject("param"))
                    .setTarget(page);
            EventCallback bridge = page.getBridge();
            if (bridge != null) {
                bridge.invokeNative(builder.build());
            }
        } catch (Exception e) {
            Log2.error("bad page message: " + e.getMessage());
        }
        return true;
    }
}
