/*
 * Sends an IVS check as one HTTP request. The constructor stores app_id, params and sign in a
 * Bundle. execute() encodes that Bundle with IVSRainCoder, builds a URL from the result with
 * BaseApi.buildUrl, and fetches it with a new HttpClient2. It returns the raw response text, and
 * logs then returns null on an HTTP or IO failure.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

/**
 * IVS验证api
 */
public class IvsVerifyApi extends BaseApi {
    /**
     * Written only by the constructor; every execute() encodes these same three entries.
     */
    private Bundle requestParams = new Bundle();
    private Activity activity = null;

    public IvsVerifyApi(Activity activity, String appId,String params,String sign) {
        requestParams.putString("app_id", appId);
        requestParams.putString("params", params);
        requestParams.putString("sign", sign);
        this.activity = activity;
    }

    @Override
    public void process() {
        // no use
    }

    /**
     * 执行.
     *
     */
    public String execute() {
        IVSRainCoder requestCoder = new IVSRainCoder();
        Bundle urlParams = requestCoder.encode(requestParams);
        // All request data is carried in the URL built from the encoded Bundle.
        String url = BaseApi.buildUrl(urlParams);
        Logger.get().d("ZM_CreditIVSVerify", "CreditIVSVerify.execute.url:" + url);

        String response = null;
        try {
            HttpClient2 httpClient = new HttpClient2();
            response = httpClient.request(null, url, null);
            Logger.get().d("ZM_CreditIVSVerify", "CreditIVSVerify.execute.response:" + response);
        } catch (HttpClientException e) {
            Logger.get().e("ZM_CreditIVSVerify", "CreditIVSVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditIVSVerify", "CreditIVSVerify.execute.IOException:" + e.toString());
        }
        return response;
    }
}
