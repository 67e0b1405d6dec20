/*
 * Sends an add-or-delete request about another user to a given URL and reports the result through
 * a listener or a toast; it also opens the personal information screen for a user id. The request
 * callback is told its progress as a state: 0 while loading, 1 with the response body, 2 with a
 * custom error, and negative on failure. The static fields hold the request object and the parsed
 * message, so every request shares them.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.MyInformationActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.AvatarEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import android.widget.Toast;

public class PersonInformationUtils {

	public static void AddOrDeleteHmdRequest(final Context context, String userIp, String flag, String touserId,
			final OnAddOrDeleteHmdListener listener) {

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("touserid", touserId));
		list.add(new BasicNameValuePair("sflh", flag));

		hpGetFromServer = new HttpGetFromServer(context, userIp, list);

		// The login phone and password come from this package's SharedPreferencesUtil, which must
		// be initialized before this call.
		list.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
		list.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));

		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			/**
			 * 
			 * 小于0 判断网络请求失败 等于0 为网络请求中 等于1 为请求成功 等于2 为自定义错误提示
			 * 
			 */

			@Override
			public void state(int state, String data) {

				try {

					try {
						// msg is parsed before the switch for every state; if data is not JSON
						// with a msg field, the static msg keeps the last value it was given.
						msg = new JSONObject(data).getString("msg");
					} catch (Exception e) {
						e.printStackTrace();
					}

					switch (state) {
					// 小于0 判断网络请求失败
					case -1:
						break;
					// 等于0 为网络请求中

					case 0:

						jsonString = new JSONObject();
						break;
					// 等于1 为请求成功

					case 1:
						if (!TextUtils.isEmpty(data))
							try {
								AvatarEntity entity = JSON.parseObject(data, AvatarEntity.class);
								// A state of the string "true" means success and passes the server
								// message to the listener; any other value shows that message as a
								// toast. A null state throws and falls through to the parse-error
								// toast.
								if (entity.getState().equals("true")) {
									if (listener != null) {
										listener.onAddOrDeleteHmd(entity.getMsg());
									}
								} else {
									ToastUtil.makeText(context, entity.getMsg(), Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
							}
						break;
					// 等于2 为自定义错误提示
					case 2:

						ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
						break;

					}
				} catch (Exception e) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
			}
		});

		hpGetFromServer.execute();

	}

	public interface OnAddOrDeleteHmdListener {
		public void onAddOrDeleteHmd(String addOrDel);
	}

	/**
	 * 获取个人的相关信息
	 * 
	 * @param context
	 */
	public static void getPersonInformationList(Context context, String userid) {
		// The cast below requires context to be an Activity; any other Context throws
		// ClassCastException.
		Intent intent = new Intent(context, MyInformationActivity.class);
		intent.putExtra("user_id", userid);
		((Activity) context).startActivity(intent);
	}

	public static void getPersonInformationList(Context context, String userid, boolean showView) {
		Intent intent = new Intent(context, MyInformationActivity.class);
		intent.putExtra("user_id", userid);
		intent.putExtra("showView", showView);
		Log.w("infos", "getPersonInformationList   showView--->: " + showView);
		((Activity) context).startActivity(intent);
	}

	public static HttpGetFromServer hpGetFromServer;
	public static JSONObject jsonString;
	static String msg = "";
}
