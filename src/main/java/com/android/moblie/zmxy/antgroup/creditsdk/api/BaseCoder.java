package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

/**
 * Turns a merchant's signed call (app_id, params, sign) into the gateway request of one open-API
 * method: the query fields that BaseApi.buildUrl joins after base_url.
 */
public abstract class BaseCoder {
    protected String method;
    protected String version;

    public Bundle encode(Bundle params) {
        Bundle request = new Bundle();
        if (params != null) {
            for (String key : new String[]{"app_id", "params", "sign"}) {
                if (params.getString(key) != null) {
                    request.putString(key, params.getString(key));
                }
            }
        }
        request.putString("charset", BaseApi.CHARSET);
        request.putString("base_url", SdkConfig.getOpenUrl());
        request.putString("method", method);
        request.putString("version", version);
        request.putString("channel", BaseApi.CHANNEL);
        request.putString("platform", BaseApi.PLATFORM);
        Logger.get().d(getClass().getSimpleName(), request.toString());
        return request;
    }

    /** The gateway's answer, passed on as it came. */
    public String decode(String response) {
        return response;
    }
}
