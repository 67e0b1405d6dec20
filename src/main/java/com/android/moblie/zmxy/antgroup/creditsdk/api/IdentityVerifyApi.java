/*
 * Sends an identity check as one HTTP request. The constructor stores app_id, params and sign in a
 * Bundle. execute() passes that Bundle through IdentityVerifyCoder, turns the encoded result into
 * a URL with BaseApi.buildUrl, and fetches it with a new HttpClient2. It returns the raw response
 * text, and logs then returns null on an HTTP or IO failure.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

/**
 * 身份验证类.
 *
 */
public class IdentityVerifyApi extends BaseApi {
    /**
     * Filled once by the constructor; each execute() re-encodes the same three fields.
     */
    private Bundle requestParams = new Bundle();
    private Activity activity = null;

    public IdentityVerifyApi(Activity activity, String appId,String params,String sign) {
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
        IdentityVerifyCoder requestCoder = new IdentityVerifyCoder();
        Bundle urlParams = requestCoder.encode(requestParams);
        // The whole request travels in the URL built from the encoded Bundle.
        String url = BaseApi.buildUrl(urlParams);
        Logger.get().d("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.url:" + url);

        String response = null;
        try {
            HttpClient2 httpClient = new HttpClient2();
            response = httpClient.request(null, url, null);
            Logger.get().d("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.response:" + response);
        } catch (HttpClientException e) {
            Logger.get().e("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.IOException:" + e.toString());
        }
        return response;
    }
}
