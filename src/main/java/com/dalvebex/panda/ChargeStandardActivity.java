/*
 * Shows a charge-standard HTML page in a WebView. On creation it first renders any HTML cached in
 * shared preferences, then posts the phone and pass values to the server. When the reply has state
 * "true" and an html field, it renders that html and caches it, so the next open can show it at
 * once. The button simply closes the screen.
 */
package com.dalvebex.panda;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import android.content.Context;

public class ChargeStandardActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = this.getClass().getName();

	private Button sure;
	private WebView webView;
	private String host = Config.BASEURL + "api30";
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;
	private final static String GET_PRIVATE_HTML = "get_chargestandard_html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_private);
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		editor = mPrefs.edit();
		initData(isHaveCacheData());
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("收费标准及频道说明");
		hideToolButton();
		webView = (WebView) findViewById(R.id.user_private_wv);
		sure = (Button) findViewById(R.id.user_private_sure);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
	}

	/**
	 * 判断是否有缓存数据
	 */
	private boolean isHaveCacheData() {
		// A missing key yields the empty default, so both an absent and an empty cache return
		// false and leave the WebView blank until the request answers.
		String oldHtml = mPrefs.getString(GET_PRIVATE_HTML, "");
		if (oldHtml != null && !oldHtml.equals("")) {
			webView.loadDataWithBaseURL(null, oldHtml, "text/html", "utf-8", null);
			Log.d(TAG, "oldHtml:" + oldHtml);
			return true;
		}
		return false;
	}

	private void initData(boolean isHaveCache) {
		String url = host + "/yh/sfbzjpdsm.php";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", userName));
		params.add(new BasicNameValuePair("pass", passWord));
		// The third argument is true only when no cached page was shown, paired with the loading
		// text.
		HttpPostFromServer postcilent = new HttpPostFromServer(context, url, !isHaveCache, "加载中...", params);
		postcilent.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String result) {
				// Any other state is ignored, so a cached page, if one was shown, stays visible.
				if (state == 1) { // 请求成功，且有数据返回
					try {
						JSONObject json = new JSONObject(result);
						if (!json.isNull("state")) {
							if (json.getString("state").equals("true")) {
								if (!json.isNull("html")) {
									String html = json.getString("html");
									webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
									// This overwrites the previous cache, and commit writes it
									// before the callback returns.
									editor.putString(GET_PRIVATE_HTML, html);
									editor.commit();
								}
							} else { // 返回错误的数据判断
								// A state other than "true" and a missing state both give the same
								// toast, and neither touches the cache.
								ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
							}
						} else {
							ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged, with no toast shown.
						e.printStackTrace();
					}
				}
			}
		});
		postcilent.execute();
	}
}
