package com.netease.JSBridge;

import android.webkit.WebView;

import org.json.JSONException;

public class LDJSPlugin {
    public LDJSActivityInterface activityInterface;
    /**
     * Static, so every plugin shares the WebView from the latest privateInitialize call.
     */
    public static WebView webView;

    public final void privateInitialize(LDJSActivityInterface activityInterface, WebView theWebView)
    {
        // Only checked when assertions are enabled; otherwise a second call just replaces the
        // interface.
        assert(this.activityInterface == null);
        this.activityInterface = activityInterface;
        webView = theWebView;
        pluginInitialize();
    }
    protected void pluginInitialize() {}


    /**
     * Executes the request.
     *
     * @param action            The action to execute.
     * @param args              Arguments for the plugin.
     * @param callbackContext   The callback context used when calling back into JavaScript.
     * @return                  True if the action was valid, false otherwise.
     */
    public boolean execute(String action, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        // Returns false for every action, marking it as not handled.
        return false;
    }
}
