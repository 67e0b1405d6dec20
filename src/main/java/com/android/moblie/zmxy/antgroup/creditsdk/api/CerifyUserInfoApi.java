/*
 * Starts a real-name certification flow inside a container. The constructor stores app id,
 * encrypted params, sign, and the extra parameters as JSON under auth_code. process() hands these
 * to the container together with display strings and the coder's class name. Results come back
 * through the callback created here, under request code 8003.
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
 * 实名认证
 */
public class CerifyUserInfoApi extends BaseApi {
	private Activity activity;
	private ContainerCallback listener;
	private Bundle coderParams = new Bundle();
	String gatewayUrl;

	public CerifyUserInfoApi(Activity activity, String app_id, String encrypt_param, String sign, Map<String, String> extParams) {
		coderParams.putString("app_id", app_id);
		coderParams.putString("params", encrypt_param);
		coderParams.putString("sign", sign);
		// If JSON conversion fails, auth_code is left out and the failure is only logged, so the
		// coder then sends no caller extras.
		try {
			coderParams.putString("auth_code", JsonCodec.toJson(extParams));
		} catch (Exception e) {
			Logger.get().e("extParams:", "The Exception is:" + e.toString());
		}
		this.activity = activity;
		this.gatewayUrl = SdkConfig.getZmsdkUrl();
		this.listener = new CerifyUserInfoCallback(this);
		requestCode = 8003;
	}

	@Override
	public void process() {
		Logger.get().d("CreditCerifyUserInfo", "ca process");

		Bundle params = new Bundle();
		params.putString("dt", "芝麻信用认证");
		params.putString("loading_tips", "正在加载认证页面...");

		// The coder is named by its class rather than passed as an object, and coder_params
		// carries the bundle the constructor filled.
		params.putString("coder_name", CerifyUserInfoCoder.class.getName());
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
