/*
 * Lets the user edit shared text and post it as a Tencent Weibo message, after making sure an
 * access token exists. onCreate reads the stored token and starts auth() when it is missing, then
 * builds weiboAPI and fills the editor from the "shareContent" intent extra. Authorization ends
 * either in the SSO listener or, through the Authorize activity, in onActivityResult, and both
 * rebuild weiboAPI from the new token. Pressing share posts through weiboAPI with this activity as
 * the HttpCallback, so the server reply arrives in onResult.
 */
package com.dalvebex.panda.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.dalvebex.panda.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

/**
 * 信息转发界面
 */
public class forwardingActivity extends Activity implements View.OnClickListener,
		HttpCallback {
	String TAG = forwardingActivity.class.getSimpleName();

	private Context context;

	/**
	 * Read back from the "ACCESS_TOKEN" persistent key, which onAuthPassed writes, so a later
	 * launch skips authorization.
	 */
	private String accessToken;
	private WeiboAPI weiboAPI;

	String response;

	String shareContent;
	EditText myeditor;
	Button cancelshare;

	private SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获得AccessToken
		accessToken = Util.getSharePersistent(getApplicationContext(),
				"ACCESS_TOKEN");
		// 判断AccessToken合法性
		if (null == accessToken || "".equals(accessToken)) {
			// 授权操作
			long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String app_secket = Util.getConfig()
					.getProperty("APP_KEY_SEC");
			auth(appid, app_secket); // 授权
		}
		context = getApplicationContext(); // 获得应用程序上下文环境

		// This runs even while auth() is still pending, so the API may hold a missing token until
		// an auth path replaces weiboAPI.
		AccountModel accountModel = new AccountModel(accessToken);
		weiboAPI = new WeiboAPI(accountModel);

		mPrefs = getSharedPreferences("user", Context.MODE_PRIVATE); // 配置文件初始化

		// Null when the extra is absent, which leaves the editor empty.
		shareContent = getIntent().getStringExtra("shareContent");

		setContentView(R.layout.forwarding);
		myeditor = (EditText) this.findViewById(R.id.myedit_text);
		myeditor.setText(shareContent);
		findViewById(R.id.share).setOnClickListener(this);
		cancelshare = (Button) findViewById(R.id.cancelshare);
		cancelshare.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.share:
			String strs = this.myeditor.getText().toString();
			try {
				// Counts each GBK byte pair as one character, so Chinese text counts fully and
				// ASCII counts half. For example, 150 Chinese characters give 300 bytes, and 300/2
				// = 150 is over 140, so the post is rejected. 200 ASCII letters give 200/2 = 100,
				// so the post is accepted. With integer division, 281 bytes still pass as 140.
				if ((strs.toString().getBytes("gbk").length) / 2 > 140) {
					Toast.makeText(forwardingActivity.this,
							"请重新输入少于140个字的内容", Toast.LENGTH_SHORT).show();
				} else { // 转发不带地址
					double lat = 0.00;
					double lng = 0.00;
					// Passes this activity as the callback, so the result is handled in onResult
					// and not here.
					weiboAPI.addWeibo(context, strs, "json", lat, lng, 0, 0, this,
							null, 4);
				}
			} catch (UnsupportedEncodingException e3) {
				e3.printStackTrace();
			}
			break;
		case R.id.cancelshare:
			finish();
			break;
		}

	}

	// 处理activity返回结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Code 2 matches the startActivityForResult calls in auth()'s fallback paths, which open
		// the Authorize activity.
		case 2: // 授权登陆
			accessToken = Util.getSharePersistent(getApplicationContext(),
					"ACCESS_TOKEN");
			if (null != accessToken && !"".equals(accessToken)) {
				context = getApplicationContext(); // 获得应用程序上下文环境
				// 若已获得授权，则初始化AccountModel与WeiboAPI
				AccountModel accountModel = new AccountModel(accessToken);
				weiboAPI = new WeiboAPI(accountModel);
			} else {
				// Closes the screen when authorization produced no token, since posting would need
				// one.
				finish();
			}
			break;
		}
	}

	/**
	 * 授权
	 * 
	 * @param appId
	 * @param appKeySecket
	 */
	private void auth(long appId, String appKeySecket) {

		final Context context = this.getApplicationContext();
		// Each listener callback unregisters the helper once it has a result. The two fallback
		// paths move to the Authorize activity, and onAuthFail ends the screen.
		AuthHelper.register(this, appId, appKeySecket, new OnAuthListener() {

			@Override
			public void onWeiBoNotInstalled() {
				AuthHelper
						.unregister(forwardingActivity.this);
				Intent i = new Intent(forwardingActivity.this,
						Authorize.class);
				startActivityForResult(i, 2);
			}

			@Override
			public void onWeiboVersionMisMatch() {
				Toast.makeText(forwardingActivity.this,
						"onWeiboVersionMisMatch", 1000).show();
				AuthHelper
						.unregister(forwardingActivity.this);
				Intent i = new Intent(forwardingActivity.this,
						Authorize.class);
				startActivityForResult(i, 2);
			}

			@Override
			public void onAuthFail(int result, String err) {
				Toast.makeText(forwardingActivity.this,
						"result : " + result, 1000).show();
				AuthHelper
						.unregister(forwardingActivity.this);
				finish();
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				// Stores the token details under the keys that onCreate and onActivityResult read.
				// AUTHORIZETIME is in seconds, from milliseconds / 1000.
				Util.saveSharePersistent(context, "ACCESS_TOKEN",
						token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN",
						String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID", Util
						.getConfig().getProperty("APP_KEY"));
				Util.saveSharePersistent(
						context,
						"AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000l));
				accessToken = token.accessToken;
				// Replaces the API object built in onCreate so that later posts use the new token.
				weiboAPI = new WeiboAPI(new AccountModel(accessToken));
				AuthHelper
						.unregister(forwardingActivity.this);
			}
		});
		// Called only after register, so the listener is in place before the SSO flow reports
		// back.
		AuthHelper.auth(this, "");
	}

	/**
	 * 回调方法，显示回调内容
	 * 
	 * @param object
	 */
	public void onResult(Object object) {
		if (object != null) {
			ModelResult result = (ModelResult) object;
			// An expired result only shows its message and keeps the screen open. Success closes
			// the activity, and any other failure shows the server's error message.
			if (result.isExpires()) {
				Toast.makeText(this, result.getError_message(),
						Toast.LENGTH_SHORT).show();
			} else {
				if (result.isSuccess()) {
					Toast.makeText(forwardingActivity.this, "发送成功",
							4000).show();
					Log.d("发送成功", object.toString());

					finish();
				} else {
					Toast.makeText(forwardingActivity.this,
							((ModelResult) object).getError_message(),
							4000).show();
				}
			}
		}
	}
}
