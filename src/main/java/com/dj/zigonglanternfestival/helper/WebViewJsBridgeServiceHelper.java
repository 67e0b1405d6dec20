/*
 * Connects a WebView to an LDJSService bridge and gives the bridge the activity and context it
 * asks for through LDJSActivityInterface. Callers must call init before forwarding page events or
 * URLs, because those methods use the service without a null check. onPageStarted sets a flag, so
 * onPageFinished fires the bridge's ready events only for a load that was seen to start.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.netease.JSBridge.LDJSActivityInterface;
import com.netease.JSBridge.LDJSService;

public class WebViewJsBridgeServiceHelper implements LDJSActivityInterface {

    protected LDJSService jsBridgeService;
    private Activity activity;
    private WebView _webview;
    private boolean isWebviewStarted = false;

    public WebViewJsBridgeServiceHelper(WebView webView, Activity act) {
        activity = act;
        _webview = webView;
    }

    public void init() {
        if (jsBridgeService == null) {
            // The service is created only once, so repeated init calls keep the first instance and
            // its plugin config.
            jsBridgeService = new LDJSService(_webview, this, "PluginConfig.json");
        }
    }

    public void onPageStarted() {
        isWebviewStarted = true;
    }

    public void onPageFinished() {
        if (isWebviewStarted) {
            jsBridgeService.onWebPageFinished();

            jsBridgeService.readyWithEventName("LDShavezfbpay");
            jsBridgeService.readyWithEventName("LDServiceChat");
            jsBridgeService.readyWithEventName("LDFinishLoadImg");
        }
        // The flag is cleared after every finish, so a second finish with no new start fires no
        // ready events.
        isWebviewStarted = false;
    }

    public void shouldOverrideUrlLoading(String str) {
        jsBridgeService.handleURLFromWebview(str);
    }


    //  LDJSActivityInterface
    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        // This returns the application context, not the activity, so it outlives any single
        // screen.
        return activity.getApplicationContext();
    }
}
