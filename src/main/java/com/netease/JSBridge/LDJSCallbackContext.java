/*
 * Turns a plugin's answer into a JavaScript call on the page. Each public method encodes its
 * message as a JS value, and sendResult builds one javascript: URL that the WebView loads on the
 * main thread.
 */
package com.netease.JSBridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Answers one bridge call: the result is handed to the page's callback function with the call's
 * callback id, on the UI thread.
 */
public class LDJSCallbackContext {
    private final String callbackId;
    private final WebView webView;

    public LDJSCallbackContext(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(JSONObject message) {
        sendResult(true, message == null ? "{}" : message.toString());
    }

    public void success(String message) {
        // Strings are quoted and escaped as JSON string literals, and null becomes "", so the
        // script stays valid.
        sendResult(true, JSONObject.quote(message == null ? "" : message));
    }

    public void error(String message) {
        sendResult(false, JSONObject.quote(message == null ? "" : message));
    }

    private void sendResult(boolean ok, String jsValue) {
        if (webView == null || callbackId == null) {
            return;
        }
        // The leading guard makes the call a no-op when the page has no bridge object. For
        // example, id "7", ok true and message {"a":1} give javascript:window.LDJSBridge &&
        // window.LDJSBridge._handleCallback("7",true,{"a":1});
        final String js = "javascript:" + LDJSService.JS_OBJECT + " && " + LDJSService.JS_OBJECT
                + "._handleCallback(" + JSONObject.quote(callbackId) + "," + ok + "," + jsValue + ");";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
