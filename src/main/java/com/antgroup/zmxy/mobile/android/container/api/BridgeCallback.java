/*
 * Callback for one native-to-page call, receiving the page's JSON answer.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * Receives the page's answer to a call made from native code.
 */
public interface BridgeCallback {
    void onResult(JSONObject result);
}
