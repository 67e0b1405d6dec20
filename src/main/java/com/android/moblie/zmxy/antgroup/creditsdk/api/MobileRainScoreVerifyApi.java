/*
 * Sends a mobile verification request over HTTP. The constructor puts app_id, params and sign into
 * a Bundle. execute() runs that Bundle through MobileRainCoder, converts the encoded result into a
 * URL with BaseApi.buildUrl, and requests it with a fresh HttpClient2. It returns the raw response
 * text, and logs then returns null when an HTTP or IO error occurs.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

/**
 * 手机认证验证类.
 *
 */
public class MobileRainScoreVerifyApi extends BaseApi {
    /**
     * Set up by the constructor and only read afterwards, so repeated execute() calls send
     * identical fields.
     */
    private Bundle requestParams = new Bundle();
    private Activity activity = null;

    public MobileRainScoreVerifyApi(Activity activity, String appId,String params,String sign) {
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
        MobileRainCoder requestCoder = new MobileRainCoder();
        Bundle urlParams = requestCoder.encode(requestParams);
        // The request data is sent entirely as part of this URL.
        String url = BaseApi.buildUrl(urlParams);
        Logger.get().d("ZM_CreditMobileRainScoreVerify", "CreditMobileRainScoreVerify.execute.url:" + url);

        String response = null;
        try {
            HttpClient2 httpClient = new HttpClient2();
            response = httpClient.request(null, url, null);
            Logger.get().d("ZM_CreditMobileRainScoreVerify", "CreditMobileRainScoreVerify.execute.response:" + response);
        } catch (HttpClientException e) {
            Logger.get().e("ZM_CreditMobileRainScoreVerify", "CreditMobileRainScoreVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditMobileRainScoreVerify", "CreditMobileRainScoreVerify.execute.IOException:" + e.toString());
        }
        return response;
    }
}
