package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of a certification (init, auth, verify, upload, query, score): the biz code, the
 * certification token and extra data go encrypted and signed to the gateway, and execute()
 * returns the decoded business answer (null when the call failed).
 */
abstract class CertifyRequest extends BaseInterfaceCoder {
    protected final Activity activity;

    CertifyRequest(Activity activity, String method, String bizCode, String bizToken, String bizExtra) {
        this.activity = activity;
        this.appId = SdkConfig.getAppId();
        this.method = method;
        this.version = "1.0";
        this.bizContent = "biz_code=" + SdkConfig.urlEncode(bizCode)
                + "&biz_no=" + SdkConfig.urlEncode(bizToken)
                + "&ext_biz_param=" + SdkConfig.urlEncode(bizExtra);
    }

    public String execute() {
        try {
            Bundle bundle = encodeRequest();
            Map<String, String> body = new HashMap<String, String>();
            for (String key : new String[]{"params", "sign", "encrypted_key"}) {
                if (bundle.getString(key) != null) {
                    body.put(key, bundle.getString(key));
                }
                bundle.remove(key);
            }
            String response = new HttpClient2().request(null, BaseApi.buildUrl(bundle), body);
            Object decoded = decodeResponse(response);
            return decoded == null ? null : String.valueOf(decoded);
        } catch (Exception e) {
            Logger.get().e(getClass().getSimpleName(), "execute:" + e.toString());
            return null;
        }
    }
}
