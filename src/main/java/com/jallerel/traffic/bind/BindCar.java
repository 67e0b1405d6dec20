/*
 * Sends two kinds of server requests through HttpGetFromServer: binding a car and looking up car
 * details. Each request is built from the phone and password stored in shared preferences, plus
 * whichever optional fields are non-empty. Each request registers a listener that works in two
 * states. In state 0 it parses the response body into the jsonString field. In state 1 it acts on
 * that parsed object: it shows a toast when "state" is "false", and otherwise signals the caller's
 * Handler (what 3 for a bind, what 4 carrying the JSON for a lookup). State 1 relies on state 0
 * having run first, and jsonString is shared by both methods. A failed parse therefore leaves the
 * previously parsed object in place.
 */
package com.jallerel.traffic.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.BindErrorUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BindCar {
	/**
	 * Last parsed response. It stays null until a parse succeeds, and both methods' listeners read
	 * and overwrite it.
	 */
	private JSONObject jsonString;
	private String TAG = "BindCar";
	private Context context;
	private Handler mHandler;
	public BindCar(Context context, Handler mHandler){
		this.context = context;
		this.mHandler = mHandler;
	}
	/**
	 * 绑定车辆
	 * @param code 验证码
	 * @param urlString url地址
	 */
	public void bindCar(String code , String step_key, String car_info, String urlString, String binding_driver) {
		// The stored "userName" and "passWord" entries must both exist, because trim() on a
		// missing entry throws before any request is built.
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		String username = map.get("userName").trim();
		String pwd = map.get("passWord").trim();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", username));
		params.add(new BasicNameValuePair("pass", pwd));
		// Optional fields are sent only when non-null and non-empty, so a blank argument leaves
		// the parameter out entirely rather than sending an empty value.
		if (code != null && !code.equals("")) {
			params.add(new BasicNameValuePair("code", code));
		}
		if(step_key != null && !step_key.equals("")){
			params.add(new BasicNameValuePair("step_key", step_key));
		}
		if(car_info != null && !car_info.equals("")){
			params.add(new BasicNameValuePair("car_info", car_info));
		}
		if(binding_driver != null && !binding_driver.equals("")){
			params.add(new BasicNameValuePair("binding_driver", binding_driver));
		}
		
		Log.e(TAG, "urlString=====" + urlString);
		Log.e(TAG, "username=====" + username);
		Log.i(TAG, "code==" + code);
		HttpGetFromServer task = new HttpGetFromServer(context, urlString, true, "请稍候...", params);
		// The listener must be attached before execute() at the end of the method, since the task
		// reports its results through it.
		task.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int arrg0, String data) {
				// This outer catch turns any non-JSON runtime exception raised while handling
				// either state into a generic load-failure toast.
				try {
					switch (arrg0) {
					case 0:
						try {
							jsonString = new JSONObject(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e(TAG, "jsonString=====" + jsonString);
						break;

					case 1:
						// If no response has ever been parsed, state 1 does nothing, so neither a
						// toast nor a Handler message is produced.
						if (jsonString == null) {
							return;
						}
						try {
							// isbind defaults to "false" when the key is absent or null, so only
							// an explicit "true" value opens the already-bound pop window.
							String isbind = "false";
							if (!jsonString.isNull("isbind")) {
								isbind = jsonString.getString("isbind");
							}
							String msg = "";
							if (!jsonString.isNull("msg")) {
								msg = jsonString.get("msg")
										.toString();
							}
							// An already-bound response shows msg in a pop window and returns
							// before the "state" check, so the Handler is not notified.
							if (isbind.equals("true")) {
								BindErrorUtils.ShowBindPopWindow(context, msg);
								return;
							}

							// A missing "state" key makes get() throw JSONException, which is
							// printed and swallowed here, so nothing is shown to the user.
							if ("false".equals(jsonString.get("state"))) {
								ToastUtil.makeText(
										context,
										jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
										.show();

							} else {
								// The success signal for a bind is an empty message with what 3
								// and no payload.
								mHandler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				} catch (Exception e) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		task.execute();
	}
	
	/**
	 * Uses the same credential handling and listener pattern as bindCar, sending carType, carNo
	 * and carStyle as hpzl, hphm and cjh when they are non-empty.
	 */
	public void getCarInfo(String carType, String carNo, String carStyle, String urlString) {
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		String username = map.get("userName").trim();
		String pwd = map.get("passWord").trim();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", username));
		params.add(new BasicNameValuePair("pass", pwd));
		if(carType != null && !carType.equals("")){
			params.add(new BasicNameValuePair("hpzl", carType));
		}
		if(carNo != null && !carNo.equals("")){
			params.add(new BasicNameValuePair("hphm", carNo));
		}
		if(carStyle != null && !carStyle.equals("")){
			params.add(new BasicNameValuePair("cjh", carStyle));
		}
		
		Log.e(TAG, "urlString=====" + urlString);
		Log.e(TAG, "username=====" + username);
		HttpGetFromServer task = new HttpGetFromServer(context, urlString, true, "正在获取车辆信息...", params);
		task.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int arrg0, String data) {
				// This listener has no outer catch, unlike bindCar's, so a runtime exception here
				// propagates out of state().
				switch (arrg0) {
				case 0:
					try {
						jsonString = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.e(TAG, "jsonString=====" + jsonString);
					break;

				case 1:
					try {
						if (jsonString == null) {
							return;
						}
						if ("false".equals(jsonString.get("state"))) {
							ToastUtil.makeText(
									context,
									jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
									.show();

						} else {
							// On success the Handler receives the shared jsonString object itself
							// as obj with what 4. A later response overwrites the field, but it
							// does not alter an object already sent.
							Message message = new Message();
							message.obj = jsonString;
							message.what = 4;
							mHandler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});

		task.execute();
	}
	
}
