/*
 * Shared base for the credit API calls: it holds protocol constants, a static extension model
 * filled from device token data, and a request code for subclasses. Its helpers turn a parameter
 * bundle into a query-string URL, or into a request that also posts a parameter map. The
 * synchronous verify calls use buildUrl directly. apiProcess first moves encrypted_key, params and
 * sign out of the bundle so they travel in the map instead of the query.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipayzhima.apmobilesecuritysdk.face.DeviceTokenInfo;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseApi {
    public static final String ENCRYPT_MODE = "aes";
    public static final String CHARSET = "UTF-8";

    public static final String PLATFORM = "zmop";

    // openapi调用来源标识
    public static final String CHANNEL = "appsdk";

    // 扩充参数
    public static BaseExtModel baseExtModel = new BaseExtModel();

    /**
     * Container-based subclasses set this in their constructors, and getCode passes it to the
     * container start call.
     */
    protected int requestCode;

    public abstract void process();


    protected DeviceTokenInfo result;

    public final int getCode() {
        return requestCode;
    }

    /**
     * 设置baseExtModel
     */
    public static BaseExtModel buildBaseExtModel(DeviceTokenInfo info, String appName, String version,
                                                 String deviceId, String deviceName) {

        // Each call replaces the previous token object, and info must not be null; appName,
        // version, deviceId and deviceName are accepted but not stored.
        baseExtModel.device_token = new TokenResult();
        baseExtModel.device_token.apdid = info.apdid;
        baseExtModel.device_token.apdidToken = info.apdidToken;
        baseExtModel.device_token.clientKey = info.clientKey;
        baseExtModel.device_token.umidToken = info.umidToken;

        return baseExtModel;

    }


    /**
     * 构建请求的URL地址
     *
     * @param bundle 请求参数，必须携带base_url，值为请求的地址
     * @return 请求的URL地址
     */
    public static String buildUrl(Bundle bundle) {
    	if (bundle == null) {
    		return "";
    	}
    	
    	Logger.get().d("BaseApi1", bundle.toString());
    	
        if (!bundle.containsKey("base_url")) {
            return "";
        }
        
        Logger.get().d("BaseApi2", bundle.toString());

        // 构建URL
        StringBuilder builder = new StringBuilder();
        // For example, a bundle holding base_url U, method m and version 1.0 yields
        // U?method=m&version=1.0, with the pairs in the order the bundle's key set returns them.
        builder.append(bundle.get("base_url"));
        builder.append("?");
        // Removing base_url keeps the base address out of the query, but it also changes the
        // caller's bundle.
        bundle.remove("base_url");
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            boolean isFirst = true;
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = bundle.getString(key);
                value = SdkConfig.urlEncode(value);
                // The empty check runs on the URL-encoded value; a pair with an empty key or empty
                // encoded value is skipped and adds no separator.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }

                // isFirst places & only between pairs that are emitted, so skipped entries leave
                // no leading or doubled separator.
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append("&");
                }
                builder.append(key);
                builder.append("=");
                builder.append(value);
            }
        }

        return builder.toString();
    }

    public String apiProcess(Bundle bundle) throws HttpClientException {
        // Each of these three is read and then removed so buildUrl leaves it out of the query;
        // they are sent in the parameter map instead.
        String encrypt_key = bundle.getString("encrypted_key");
        bundle.remove("encrypted_key");

        String params = bundle.getString("params");
        bundle.remove("params");

        String sign = bundle.getString("sign");
        bundle.remove("sign");

        String url = buildUrl(bundle);

        Logger.get().d("mingbo", "face url=" + url);

        HttpClient2 client = new HttpClient2();
        String param = null;
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("params", params);
        parameter.put("sign", sign);
        parameter.put("encrypted_key", encrypt_key);

        // Unlike the verify calls, this passes a map holding params, sign and encrypted_key, and
        // lets HttpClientException reach the caller.
        String result = client.request(param, url, parameter);
        Logger.get().d("mingbo", "base api result=" + result);

        return result;
    }

}
