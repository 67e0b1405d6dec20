/*
 * Asks the server for the handling state of the item a push message refers to, then either hands
 * its id to the subclass or opens a web page. requestServerGetDisposeState sends the stored token
 * and the message's common id to the given url. The listener parses the reply, and judge picks the
 * outcome from its zt field. Subclasses supply onStateRequestSuccess to act on the id.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.entity.RequestServerGetDisposeStateEntify;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class RequestServerGetCarAndDriverDisposeState {
	public void requestServerGetDisposeState(final Context context, String url, MyPushMsg msg) {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("token", SharedPreferencesUtil.getString("WEIBO_TOKEN")));
		nvps.add(new BasicNameValuePair("id", msg.getCommon_id()));
		final HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, url, true, nvps);
		httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int i, String html) {
				// Only result code 1 is handled; any other code is ignored without feedback to the
				// user.
				switch (i) {
				case 1:
					try {
						jo = new JSONObject(html);
						// A state other than "true" shows the server's msg as a toast; a reply
						// that is not JSON, lacks state or fails to map lands in the catch and
						// shows the generic load-failure text.
						if (jo.getString("state").equals("true")) {
							RequestServerGetDisposeStateEntify entify = JSON.parseObject(html, RequestServerGetDisposeStateEntify.class);
							judge(context, entify);
						} else {
							ToastUtil.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		});
		httpGetFromServer.execute(new String[0]);
		
	}
	
	private void judge(Context context,RequestServerGetDisposeStateEntify entify) {
		// zt "0" passes the id on to the subclass, "1" opens wap_link in the common web screen,
		// and any other value does nothing; a null zt throws inside the listener's try and ends in
		// the failure toast.
		if (entify.getZt().equals("0")) {
			onStateRequestSuccess(entify.getCommon_id());
		} else if (entify.getZt().equals("1")) {
			GGList gg = new GGList();
			gg.setWap_link(entify.getWap_link());
			gg.setHt_type("0");
			gg.setShowButtom(false);
			Utils.jumpActivity(context, SharedPreferencesUtil.getString("WEIBO_PHONE"), gg);
		}
	};
	
	public abstract void onStateRequestSuccess(String common_id);
	/**
	 * Holds the parsed reply; it is overwritten on each response and read only within that same
	 * call.
	 */
	private JSONObject jo;
}
