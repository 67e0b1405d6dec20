/*
 * Shows the penalty decision for one violation code and lets the user pay or leave. onCreate reads
 * the code extra, shows a loading dialog and calls loadWebContent, which GETs punish_decision.php
 * with the stored phone and pass and with the code as jdsbh. The reply's html is always rendered.
 * When its state is "true", the penalty details are copied into a DriverOutcome and isAgree is
 * set, and the pay button needs both before it opens PublishPayActivity. The continue button and
 * the back key both leave through closeActivity.
 */
package com.dalvebex.panda.selfpunishment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.utils.Config;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdDealPunishment extends BaseSelfPunishmentActvity {
	private Context mContext;
	private WebView mWebView;
	private String code = "";
	/**
	 * Set only by a reply whose state is "true"; until then a tap on the pay button does nothing.
	 */
	private boolean isAgree;
	private Dialog dialog;
	private Button continueBtn, payBtn;
	/**
	 * Filled from that same reply and passed to PublishPayActivity as the pay extra.
	 */
	private DriverOutcome pay;

	/**
	 * Turns a Config.WEBNET message, sent from a failed request, into a network-error toast; other
	 * message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Config.WEBNET) {
				ToastUtil.makeText(mContext, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_punishment_third);
		setTextColor(3);
		mContext = this;
		// The launching intent must carry extras with a code string; without extras this line
		// throws.
		code = getIntent().getExtras().getString("code");
		dialog = PublicLoadingDialog.createLoadingDialog(this);
		// Shown before the request starts and dismissed in both callbacks.
		dialog.show();
		loadWebContent(code);
	}

	@Override
	public void initView() {
		super.initView();
		hideBackButton();
		mWebView = (WebView) findViewById(R.id.thrid_deal_publish);
		continueBtn = (Button) findViewById(R.id.continue_button);
		payBtn = (Button) findViewById(R.id.pay_button);
		mWebView.setWebViewClient(new AjaxBaseActivity.MyWebViewClientListener(handler, payBtn,true ));
		continueBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		mWebView.setWebViewClient(new AjaxBaseActivity.MyWebViewClientListener(handler, continueBtn,true ));
		setShareOperation(AllShareContentUtils.getInstance().getTraffic_pay_share(),ShareConfig.IMAGE_URL_ZZCF_CF,ShareConfig.WAP_LINK_ZZCF_CF);
	}

	/****************** 逻辑处理 *****************/
	/**
	 * 拼接地址并向网络读取数据
	 */
	private void loadWebContent(String code) {
		
		// 拼接命令和参数的URL地址
		StringBuffer buffer = new StringBuffer(Config.BASEURL);
		// With code 123 the address becomes
		// BASEURL/panda_api_new/punish_decision.php?phone=userName&pass=password&jdsbh=123, with
		// userName and password taken from the base class.
		buffer.append("/panda_api_new/punish_decision.php");
		buffer.append("?");
		buffer.append("phone");
		buffer.append("=");
		buffer.append(userName);
		buffer.append("&");
		buffer.append("pass");
		buffer.append("=");
		buffer.append(password);
		buffer.append("&");
		buffer.append("jdsbh");
		buffer.append("=");
		buffer.append(code);
		Log.i("", "args" + Config.BASEURL + "/panda_api_new/punish_decision.php");
		accessNetworkGet(buffer.toString(), new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// The dialog is dismissed before parsing, so a malformed reply still clears it.
				dialog.dismiss();;
				String result = t.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = jsonObject.getString("state");
					// Both state and html are required; if either is missing, the JSONException is
					// only printed and nothing is loaded.
					String html = jsonObject.getString("html");
					if ("true".equals(state)) {
						isAgree = true;
						pay = new DriverOutcome();
						pay.setClsj(jsonObject.getString("clsj"));
						pay.setWfdd(jsonObject.getString("wfdd"));
						pay.setWfxw(jsonObject.getString("wfxw"));
						pay.setCljgmc(jsonObject.getString("cljg"));
						pay.setWfjfs(jsonObject.getString("wfjfs"));
						// jdsbh is the code this screen was opened with, not a field of the reply.
						pay.setJdsbh(code);
					}
					// The html is rendered whatever the state, so a page with a non-"true" state
					// still shows.
					mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				handler.sendEmptyMessage(Config.WEBNET);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_button:
			closeActivity();
			break;
		case R.id.pay_button:
			// Without an approved reply the tap is ignored; with one, the details go to
			// PublishPayActivity with from=1 and this screen finishes.
			if (isAgree) {
				Intent intent = new Intent(mContext, PublishPayActivity.class);
				intent.putExtra("from", 1);
				intent.putExtra("pay", pay);
				startActivity(intent);
				startCoverToRight();
				finish();
			}
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to closeActivity; the key event is then still passed on to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				closeActivity();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

  private void closeActivity(){
		Intent intent = new Intent();
		// Returns to the activity whose class name is stored under LINK_ACTIVITY. CLEAR_TOP
		// removes the screens above it when it is already in the task, and refresh=true travels
		// with the intent.
		intent.setClassName(mContext, SharedPreferencesUtil.getString("LINK_ACTIVITY"));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh",true);
		startActivity(intent);
		finish();
	}

	@Override
	public void onReload(View v) {

	}

}
