/*
 * Fetches a system alert from the server and, when the alert's state is "true", shows a dialog
 * with only a confirm button. The response JSON is parsed when the callback reports state 0 and
 * read when it reports state 1. Those two calls must therefore arrive in that order on the same
 * instance.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;

import org.json.JSONException;
import org.json.JSONObject;

public class PromptDialogUtil {

	private Context context;

	private JSONObject jsonString;

	private NoCancleButtonDialogFactory factory;

	public PromptDialogUtil(Context context) {
		this.context = context;
	}

	public void isShowPromptDialog() {
		String phoneUrl = Config.BASEURL + "/user_api/alert/system_alert.php";
		final HttpGetFromServer mServer = new HttpGetFromServer(context, phoneUrl, false, null);

		mServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			/**
			 * 
			 * 小于0 判断网络请求失败 等于0 为网络请求中 等于1 为请求成功 等于2 为自定义错误提示
			 * 
			 */

			@Override
			public void state(int state, String data) {
				switch (state) {
				// 小于0 判断网络请求失败
				case -1:
					break;
				// 等于0 为网络请求中

				case 0:

					try {
						// Stored in the field so the state-1 branch can read it; if parsing fails,
						// the field keeps its previous value, or null.
						jsonString = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// 等于1 为请求成功
				case 1:
					try {
						// A missing state, title or msg key, or a null jsonString, throws and is
						// caught, so no dialog appears.
						String state1 = jsonString.getString("state");
						String title = jsonString.getString("title");
						String msg = jsonString.getString("msg");
						if (!TextUtils.isEmpty(state1) && state1.equals("true")) {
							ShowPromptDialog(title, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 等于2 为自定义错误提示
				case 2:

					break;
				}
			}
		});
		mServer.execute();
	}

	private void ShowPromptDialog(String title, String msg) {
		NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
		entify.setTitleStr(title);
		entify.setContentStr(msg);
		entify.setContext(context);
		entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {

			}

			@Override
			public void cancelClick() {

			}
		});
		// The factory is kept in a field, and each call replaces it with a new one.
		factory = new NoCancleButtonDialogFactory(entify);
		factory.createDialog().show();
	}

}
