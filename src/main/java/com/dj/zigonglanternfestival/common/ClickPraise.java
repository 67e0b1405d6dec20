/*
 * Sends a like for a topic to the server using the stored phone and pass, or opens a login screen
 * when either is missing. clickPraiseToTalk builds and runs the request, and the response callback
 * passes success, failure or network-error text to the listener set through setListener. On
 * success it also posts a message to handler, which starts AnimationActivity unless
 * setShowAnimatorView(false) was called. The parsed reply is kept in jsonString, which the
 * callback's key 0 branch fills and its key 1 branch reads, so parsing must happen before
 * evaluation.
 */
package com.dj.zigonglanternfestival.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dj.zigonglanternfestival.AnimationActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的话题 点赞接口
 */
public class ClickPraise {
	private Context context;

	private JSONObject jsonString;

	private String phone;

	private String pass;

	private ClickPraiseListener listener;

	/**
	 * Defaults to true, so the success animation plays unless setShowAnimatorView(false) is called
	 * before the reply arrives.
	 */
	private boolean isShow = true;

	/**
	 * 访问成功
	 */
	private final int CLICK_LICK_SUCCESS = 1;

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that creates this
	 * object, and the activity launch runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLICK_LICK_SUCCESS:
				setScaleAnimation(context, isShow);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The credentials are read only once, here, so a login made after construction is not seen by
	 * this instance, which keeps sending users to the login screen.
	 */
	public ClickPraise(Context context) {
		this.context = context;

		HashMap<String, String> map = Util.getSharedPreferencesMap(context);

		this.phone = map.get("userName");
		this.pass = map.get("passWord");
	}

	/**
	 * 点赞，未登录时跳转到登录页
	 */
	public void clickPraiseToTalk(int target_id) {
		// A null or empty value both count as logged out, and in that case no request is sent at
		// all.
		if (phone == null || "".equals(phone) || pass == null || "".equals(pass)) {
			Intent intentPanDa;
			try {
				// The login class is looked up by name at run time; if it is absent, the exception
				// is printed and the method still returns without sending a request.
				intentPanDa = new Intent(context, Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity"));
				context.startActivity(intentPanDa);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return;
		}

		// Stays 0 when the package lookup fails, and 0 is then sent as the version.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String url = ZiGongConfig.BASEURL + "/api40/ht/dz.php";
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("target_id", "" + target_id));
		pairs.add(new BasicNameValuePair("phone", "" + phone));
		pairs.add(new BasicNameValuePair("pass", "" + pass));
		pairs.add(new BasicNameValuePair("device", "1"));
		pairs.add(new BasicNameValuePair("version", versionCode + ""));

		HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, url, pairs);
		httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int key, String jsonStro) {
				try {
					switch (key) {
					// Parses the reply text into jsonString; if either JSON library fails to parse
					// it, jsonString keeps whatever value it held before.
					case 0:
						try {
							jsonString = new JSONObject(jsonStro);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (com.alibaba.fastjson.JSONException e) {
							e.printStackTrace();
						}
						break;
					case 1:
						if (jsonString == null) {
							if (listener != null) {
								listener.clickNewError(context.getResources().getString(R.string.app_network_error));
							}
							return;
						}
						try {
							// Only the string "false" counts as failure, and any other state value
							// takes the success branch; msg is read in both branches, so a missing
							// msg falls to the catch below and the listener is never called.
							if ("false".equals(jsonString.get("state"))) {
								if (listener != null) {
									listener.clickFail(jsonString.get("msg").toString());
								}
							} else {
								if (listener != null) {
									listener.clickSuccesss(jsonString.get("msg").toString());
									// Sent only when a listener is set, so with no listener no
									// animation starts.
									handler.sendEmptyMessage(CLICK_LICK_SUCCESS);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						if (listener != null) {
							listener.clickNewError(context.getResources().getString(R.string.app_network_error));
						}
						break;
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
		httpGetFromServer.execute();
	}

	public ClickPraiseListener getListener() {
		return listener;
	}

	public void setListener(ClickPraiseListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置点赞完成后是否有动画
	 */
	public void setShowAnimatorView(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Static, so it can be called without an instance; when isShow is false it does nothing.
	 */
	public static void setScaleAnimation(Context context, boolean isShow) {
		if (isShow) {
			Intent intent = new Intent(context, AnimationActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * ClickPraise点赞的Listener
	 */
	public interface ClickPraiseListener {
		void clickSuccesss(String msg);

		void clickFail(String msg);

		void clickNewError(String errMessage);
	}
}
