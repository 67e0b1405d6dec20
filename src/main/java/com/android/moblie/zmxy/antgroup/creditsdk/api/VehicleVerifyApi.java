/*
 * Sends a vehicle verification as one HTTP request. The constructor puts app_id, params and sign
 * into a Bundle. execute() encodes that Bundle with VehicleVerifyCoder, forms a URL with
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
 * 汽车验证类.
 *
 */
public class VehicleVerifyApi extends BaseApi {
    /**
     * Populated once in the constructor; each execute() re-encodes the same entries.
     */
    private Bundle requestParams = new Bundle();
    private Activity activity = null;

    public VehicleVerifyApi(Activity activity, String appId,String params,String sign) {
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
        VehicleVerifyCoder requestCoder = new VehicleVerifyCoder();
        Bundle urlParams = requestCoder.encode(requestParams);
        // The full set of encoded parameters goes out in this URL.
        String url = BaseApi.buildUrl(urlParams);
        Logger.get().d("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.url:" + url);

        String response = null;
        try {
            HttpClient2 httpClient = new HttpClient2();
            response = httpClient.request(null, url, null);
            Logger.get().d("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.response:" + response);
        } catch (HttpClientException e) {
            Logger.get().e("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.IOException:" + e.toString());
        }
        return response;
    }
}
