/*
 * Reports a user's live status for a channel to the server: the three values are posted as form
 * fields to the update_live_status endpoint through HttpPostFromServer, which runs on the
 * AsyncTaskUtils executor.
 */
package com.jallerel.talkback.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import android.widget.Toast;

public class LiveStateChangeUtils {
	
	
	public void changeLiveStateOperation(final Context context,String userId,String channalId,String pushLiveState){
		String url = ZiGongConfig.BASEURL_VOICE
				+ "/api/qlive/update_live_status.php";
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

		param.add(new BasicNameValuePair("userid",userId));
		param.add(new BasicNameValuePair("channelid",channalId));
		param.add(new BasicNameValuePair("status",pushLiveState));
		HttpPostFromServer httpLoadFromServer = new HttpPostFromServer(
				context, url, false, param);
		httpLoadFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int callbackCode,
							String jsonStr) {
						try {
							JSONObject json = new JSONObject(jsonStr);

							// Any state other than the string "true" shows the server's msg as a
							// long toast; a parse error or a missing key is only printed, with no
							// toast.
							if (!json.getString("state")
									.toString().equals("true")) {
								String msg = json.getString("msg").toString();
								ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
								return;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// Runs asynchronously, so the method returns before the response arrives.
		AsyncTaskUtils.executeOnExecutor(httpLoadFromServer);
	
	}

}
