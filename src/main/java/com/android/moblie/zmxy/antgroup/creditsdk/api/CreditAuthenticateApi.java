/*
 * Starts the user authorization flow in a container, as the certification call does but with its
 * own coder, callback, display strings and request code 8001. The constructor fills coderParams
 * and reads the gateway URL. process() must be called afterwards to launch the container on the
 * stored activity.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;
import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.ContainerCallback;
import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;

import java.util.Map;

/**
 * 用户授权接口 CreditAuthenticateApi
 */
public class CreditAuthenticateApi extends BaseApi {
	private Activity activity;
	private ContainerCallback listener;
	private Bundle coderParams = new Bundle();
	String gatewayUrl;

	/**
	 * 授权用户信息接口 CreditAuthenticateApi 构造函数
	 */
	public CreditAuthenticateApi(Activity activity, String app_id, String encrypt_param, String sign, Map<String, String> extParams) {
		coderParams.putString("app_id", app_id);
		coderParams.putString("params", encrypt_param);
		coderParams.putString("sign", sign);
		// A JSON conversion failure leaves auth_code unset and is only logged, so the flow
		// continues without the caller's extras.
		try {
			coderParams.putString("auth_code", JsonCodec.toJson(extParams));
		} catch (Exception e) {
			Logger.get().e("extParams:", "The Exception is:" + e.toString());
		}
		this.activity = activity;
		this.gatewayUrl = SdkConfig.getZmsdkUrl();
		// The callback is built around this instance, and the container reports results under
		// request code 8001 set just below.
		this.listener = new AuthenticateCallback(this);
		requestCode = 8001;
	}

	@Override
	public void process() {
		Logger.get().d("CreditAuthenticate", "ca process");

		Bundle params = new Bundle();
		params.putString("dt", "芝麻信用授权");
		params.putString("loading_tips", "正在加载授权页面...");

		// Each process() call builds a new request from the same coderParams bundle, so repeated
		// calls send the same values.
		params.putString("coder_name", AuthenticateCoder.class.getName());
		params.putBundle("coder_params", coderParams);

		ContainerRequest request = new ContainerRequest();
		// 封装请求参数
		request.setParams(params);
		// 设置监听器，用于处理结果回调
		request.setCallback(listener);
		// 启动容器
		ContainerManager.getInstance().startContainer(activity, request, this.getCode());
	}

}
