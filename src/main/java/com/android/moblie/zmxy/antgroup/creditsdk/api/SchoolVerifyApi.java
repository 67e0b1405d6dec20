/*
 * Sends a school verification request over HTTP. The constructor stores app_id, params and sign in
 * a Bundle. execute() encodes the Bundle with SchoolVerifyCoder, builds a URL from it with
 * BaseApi.buildUrl, and fetches that URL with a new HttpClient2. It returns the raw response
 * string, and logs then returns null on an HTTP or IO failure.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

/**
 * 学校验证类.
 *
 */
public class SchoolVerifyApi extends BaseApi {
    /**
     * Filled by the constructor; each execute() call encodes the same three values again.
     */
    private Bundle requestParams = new Bundle();
    private Activity activity = null;

    public SchoolVerifyApi(Activity activity, String appId,String params,String sign) {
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
        SchoolVerifyCoder requestCoder = new SchoolVerifyCoder();
        Bundle urlParams = requestCoder.encode(requestParams);
        // The encoded parameters are carried in this URL.
        String url = BaseApi.buildUrl(urlParams);
        Logger.get().d("ZM_CreditSchoolVerify", "CreditSchoolVerify.execute.url:" + url);

        String response = null;
        try {
            HttpClient2 httpClient = new HttpClient2();
            response = httpClient.request(null, url, null);
            Logger.get().d("ZM_CreditSchoolVerify", "CreditSchoolVerify.execute.response:" + response);
        } catch (HttpClientException e) {
            Logger.get().e("ZM_CreditSchoolVerify", "CreditSchoolVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditSchoolVerify", "CreditSchoolVerify.execute.IOException:" + e.toString());
        }
        return response;
    }
}
