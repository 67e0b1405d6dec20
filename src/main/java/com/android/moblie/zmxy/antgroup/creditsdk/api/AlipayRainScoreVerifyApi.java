/*
 * Packs app id, encrypted params and sign into a bundle, has a coder turn it into a query bundle,
 * and sends one blocking HTTP request to the resulting URL. Errors from the HTTP client are logged
 * and yield null, so callers must treat null as failure. process() is empty, so execute() is the
 * working entry point.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

/**
 * 支付宝芝麻分查询接口 AlipayRainScoreVerifyApi
 */
public class AlipayRainScoreVerifyApi extends BaseApi {
	private Activity activity;
	private Bundle bundle = new Bundle();


	/**
	 * 支付宝芝麻分查询接口 AlipayRainScoreVerifyApi 构造函数
	 */
	public AlipayRainScoreVerifyApi(Activity activity, String app_id, String encrypt_param, String sign) {
		bundle.putString("app_id", app_id);
		bundle.putString("params", encrypt_param);
		bundle.putString("sign", sign);

		this.activity = activity;
	}

	/**
	 * 同步执行，发起HTTP请求，不可以在主线程执行
	 * 
	 * @return 请求结果的字符串
	 */
	public String execute() {
		BaseCoder coder = new AlipayRainCoder();
		// buildUrl returns an empty string when the encoded bundle is null or lacks base_url, and
		// it removes base_url from that bundle while building.
		String url = BaseApi.buildUrl(coder.encode(bundle));

		Logger.get().d("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.url:" + url);

		String result = null;
		try {
			HttpClient2 alipayRainScoreVerify = new HttpClient2();
			// The request is carried wholly in the URL; no parameter map is sent, so the third
			// argument is null.
			String param = null;
			result = alipayRainScoreVerify.request(param, url, null);
			Logger.get().d("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.response:" + result);
		} catch (HttpClientException e) {
			Logger.get().e("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.HttpClientException:" + e.toString());
		} catch (IOException e) {
			Logger.get().e("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.IOException:" + e.toString());
		}
		
		return result;
	}

	@Override
	public void process() {

	}

}
