/*
 * Posts the phone and the Getui client id to the bind endpoint on a new background thread, because
 * HttpUtils blocks until the server answers.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the Getui client id of this device to the server for the logged-in phone, so pushes
 * can be addressed to it (the login request carries the same id as "getui_id").
 */
public class GeTuiHttpUtil {
	public static final String BIND_URL = Config.BASEURL + "/user_api/getui_bind.php";

	public static void requestHttp(Context context, final String phone, final String clientid) {
		// Either value being empty leaves nothing to bind, so no request is made.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(clientid)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				list.add(new BasicNameValuePair("phone", phone));
				list.add(new BasicNameValuePair("getui_id", clientid));
				// The answer, including any of the error constants, is not read, and a failed bind
				// is not retried.
				HttpUtils.doPostServer(BIND_URL, list);
			}
		}).start();
	}
}
