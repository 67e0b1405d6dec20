/*
 * Lets the user edit the text from the "shareContent" extra and post it to Tencent Weibo with a
 * locally stored access token. Without a token, onCreate starts SSO through AuthHelper. If the
 * Weibo app is missing or mismatched, the Authorize screen opens with request code 2, and
 * onActivityResult reloads the token or closes. A passed SSO login saves the token fields and
 * rebuilds weiboAPI. Posts go through addWeibo with this activity as the HttpCallback, and
 * onResult reports the outcome.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.dalvebex.panda.util.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class forwardingActivity extends Activity implements View.OnClickListener,
		HttpCallback {
	String shareContent;
	private String accessToken;
	private Context context;

	private WeiboAPI weiboAPI;
	Button cancelshare;
	Button change_id;//切换账号
	SharedPreferences.Editor editor;
	EditText myeditor;

	String response;
	String TAG = "forwardingActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		accessToken = Util.getSharePersistent(this.getApplicationContext(),
				"ACCESS_TOKEN");// 获取保存在本地的accessToken
		// An empty stored string is treated the same as no token.
		if (accessToken == null || "".equals(accessToken)) {
			// Long.valueOf throws NumberFormatException if APP_KEY is absent or not numeric.
			long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
			auth(appid, app_secket);

		}
		context = getApplicationContext();
		// Built even while authorization is pending, because auth finishes later through
		// callbacks; onAuthPassed and onActivityResult later replace weiboAPI with one holding the
		// new token.
		AccountModel account = new AccountModel(accessToken);
		weiboAPI = new WeiboAPI(account);

		shareContent = getIntent().getStringExtra("shareContent");
		setContentView(R.layout.forwarding);
		myeditor = (EditText) findViewById(R.id.myedit_text);
		myeditor.setText(shareContent);
		findViewById(R.id.share).setOnClickListener(this);
		cancelshare = (Button) findViewById(R.id.cancelshare);
		cancelshare.setOnClickListener(this);
		findViewById(R.id.change_id).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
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

	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (R.id.share == id) {
			String shareText = myeditor.getText().toString();

			String c;
			try {
				c = shareText.toString();
				int gbkByteCount = c.getBytes("gbk").length;
				// Length is GBK bytes halved with integer division. 140 Chinese characters take
				// 280 bytes and pass, since 280/2 = 140. 141 take 282 and are rejected. 281 ASCII
				// characters give 281/2 = 140 and pass.
				if (gbkByteCount / 2 > 140) {
					Toast.makeText(this, "请重新输入少于140个字的内容",
							Toast.LENGTH_SHORT).show();
				} else {

					double longitude = 0;// 经度
					double latitude = 0;// 纬度
					// Zero coordinates are sent, and the reply comes back in onResult because this
					// activity is the callback.
					weiboAPI.addWeibo(context, shareText, "json", longitude,
							latitude, 0, 0, this, null, 4);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		else if (R.id.cancelshare == id) {
			finish();
		} else if (R.id.change_id == id) {
			// The new instance gets the edited text and reads the token again in onCreate,
			// starting authorization if none remains; this instance stays open beneath it.
			Util.clearSharePersistent(context);
			Intent intent = new Intent(forwardingActivity.this,
					forwardingActivity.class);
			intent.putExtra("shareContent", myeditor.getText().toString());
			startActivity(intent);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 2 matches the startActivityForResult calls in onWeiBoNotInstalled and
		// onWeiboVersionMisMatch. If no
		// token was saved on return, the screen closes.
		case 2:// 授权页面返回后回调
			accessToken = Util.getSharePersistent(
					this.getApplicationContext(), "ACCESS_TOKEN");// 获取保存在本地的accessToken
			if (accessToken == null || "".equals(accessToken)) {
				finish();
				return;
			}
			context = getApplicationContext();
			AccountModel account = new AccountModel(accessToken);
			weiboAPI = new WeiboAPI(account);

			break;
		default:
			break;
		}
	}

	private void auth(long appid, String app_secket) {
		final Context context = getApplicationContext();
		// The listener is registered before AuthHelper.auth at the end of this method, and each of
		// the four callbacks unregisters it.
		AuthHelper.register(this, appid, app_secket,// 注册
				new OnAuthListener() {

					@Override
					public void onWeiBoNotInstalled() {// 未安装腾讯微博的异常情况
						AuthHelper.unregister(forwardingActivity.this);
						Intent i = new Intent(forwardingActivity.this,
								Authorize.class);
						forwardingActivity.this.startActivityForResult(i, 2);// 授权完毕后回调
					}

					@Override
					public void onWeiboVersionMisMatch() {// 安装的微博版本与sdk不匹配的异常情况
						Toast.makeText(forwardingActivity.this,
								"onWeiboVersionMisMatch", 1000).show();
						AuthHelper.unregister(forwardingActivity.this);
						Intent i = new Intent(forwardingActivity.this,
								Authorize.class);
						forwardingActivity.this.startActivityForResult(i, 2);// 授权完毕后回调
					}

					@Override
					public void onAuthFail(int result, String err) {// 授权失败
						Toast.makeText(forwardingActivity.this,
								"result : " + result, 1000).show();
						AuthHelper.unregister(forwardingActivity.this);
						forwardingActivity.this.finish();
					}

					@Override
					public void onAuthPassed(String name, WeiboToken token) {// 授权通过

						Util.saveSharePersistent(context, "ACCESS_TOKEN",
								token.accessToken);
						Util.saveSharePersistent(context, "EXPIRES_IN",
								String.valueOf(token.expiresIn));
						Util.saveSharePersistent(context, "OPEN_ID",
								token.openID);
						Util.saveSharePersistent(context, "REFRESH_TOKEN", ""); // 暂时不用
						Util.saveSharePersistent(context, "CLIENT_ID", Util
								.getConfig().getProperty("APP_KEY"));
						// The authorization time is saved in seconds, from milliseconds divided by
						// 1000.
						Util.saveSharePersistent(
								context,
								"AUTHORIZETIME",
								String.valueOf(System.currentTimeMillis() / 1000l));
						// Updating both fields here lets a share press after authorization use the
						// new token without reopening the screen.
						accessToken = token.accessToken;
						weiboAPI = new WeiboAPI(new AccountModel(accessToken));

						AuthHelper.unregister(forwardingActivity.this);

					}
				});

		AuthHelper.auth(forwardingActivity.this, "");
	}

	@Override
	public void onResult(Object object) {
		// Null results are ignored. Expiry or failure shows the error message and keeps the screen
		// open for another try; only success closes it.
		if (object != null) {
			ModelResult result = (ModelResult) object;
			if (result.isExpires()) {
				Toast.makeText(this, result.getError_message(),
						Toast.LENGTH_SHORT).show();

			} else if (result.isSuccess()) {
				Toast.makeText(forwardingActivity.this, "发送成功", 4000).show();
				Log.d("发送成功", object.toString());
				finish();
			} else {
				Toast.makeText(forwardingActivity.this,
						((ModelResult) object).getError_message(), 4000).show();
			}
		}
	}
}
