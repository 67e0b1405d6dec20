/*
 * Encodes the certification request by copying app id, params and sign from the incoming bundle
 * and adding charset, base URL, method, version, channel and platform. It also merges the static
 * device extension JSON with the caller's extras into ext_params. decode always returns null. Each
 * encode call replaces requestBundle, so an instance holds only the latest request.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证 Coder
 */
public class CerifyUserInfoCoder extends BaseCoder {
	public CerifyUserInfoCoder() {
		this.method = "zhima.customer.certify.apply";
		this.version = "1.0";
	}

	private Bundle requestBundle;

	/**
	 * Keys in json2 overwrite those in json1, and every value from json2 is copied as a string.
	 * For example, json1 {a:1,b:2} and json2 {b:3} give {a:1,b:"3"}; if either side is empty, the
	 * other is returned unchanged.
	 */
	private String mergeJson(String json1, String json2) throws JSONException {
		if (TextUtils.isEmpty(json1)) {
			return json2;
		} else if (TextUtils.isEmpty(json2)) {
			return json1;
		}
		JSONObject jsonResult = new JSONObject(json1);
		JSONObject jsonObject = null;
		jsonObject = new JSONObject(json2);

		Iterator<?> it = jsonObject.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			jsonResult.put(key, jsonObject.getString(key));
		}

		return jsonResult.toString();
	}

	@Override
	public Bundle encode(Bundle params) {
		Logger.get().d("CerifyUserInfoCoder", "encode");

		requestBundle = new Bundle();
		String extStr = "";
		// A null params still yields a bundle with the fixed fields; only non-null values are
		// copied.
		if (params != null) {
			if (params.getString("app_id") != null) {
				requestBundle.putString("app_id", params.getString("app_id"));
			}
			if (params.getString("params") != null) {
				requestBundle.putString("params", params.getString("params"));
			}
			if (params.getString("sign") != null) {
				requestBundle.putString("sign", params.getString("sign"));
			}
			if (params.getString("auth_code") != null) {
				extStr = params.getString("auth_code");
			}
		}

		requestBundle.putString("charset", BaseApi.CHARSET);
		
		Logger.get().i("mingbo", "Util getOpenUrl :" + SdkConfig.getOpenUrl());

		requestBundle.putString("base_url", SdkConfig.getOpenUrl());
		requestBundle.putString("method", method);
		requestBundle.putString("version", version);
		// #### 扩充参数
		requestBundle.putString("channel", BaseApi.CHANNEL);
		requestBundle.putString("platform", BaseApi.PLATFORM);

		if (BaseApi.baseExtModel != null) {
			try {
				String deviceExtParams = JsonCodec.toJson(BaseApi.baseExtModel);
				// Device fields go first, so a caller extra with the same key replaces them; any
				// error here leaves ext_params out and is only logged.
				extStr = mergeJson(deviceExtParams, extStr);
				if (!TextUtils.isEmpty(extStr)) {
					requestBundle.putString("ext_params", extStr);
				}
			} catch (Exception e) {
				Logger.get().e("ZHIMA", "CerifyUserInfoCoder.exception:" + e.toString());
			}
		}

		Logger.get().d("CerifyUserInfoCoder", requestBundle.toString());
		return requestBundle;
	}

	/**
	 * 不使用decode操作，始终返回null
	 */
	@Override
	public String decode(String sign) {
		return null;
	}

}
