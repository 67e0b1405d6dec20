/*
 * Uploads a user's head image in the background. The caller sets a Handler and a Bitmap, then
 * executes with url, phone and pass in that order. onPreExecute sends what 0. doInBackground
 * compresses the bitmap to JPEG at quality 60, Base64-encodes it, posts it with phone and pass as
 * form fields, and sends what 4 carrying the reply's icon value. onPostExecute then sends what 2
 * for an empty or error result and what 1 otherwise. Value.load_statc is set to 0 when an upload
 * starts and to 1 on the what 1 path.
 */
package com.dalvebex.panda.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dj.zigonglanternfestival.network.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncUpdateHead extends AsyncTask<String, Void, String> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private Bitmap head;

	public void setBitmap(Bitmap head) {
		this.head = head;
	}

	@Override
	protected String doInBackground(String... params) {
		// With no bitmap nothing is sent and the empty string is returned, which onPostExecute
		// reports as what 2.
		String result = "";
		if (head != null) {
			String url = params[0];
			String phone = params[1];
			String pass = params[2];
			
			Value.load_statc = 0;
			
			Map<String, String> map = new HashMap<String, String>();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			head.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] appicon = baos.toByteArray();// 转为byte数组
			String headString = new String(Base64.encodeBytes(appicon));
			map.put("phone", phone);
			map.put("pass", pass);
			map.put("head", headString);
			try {
				// An IOException leaves result as the empty string, which also leads to what 2.
				result = HttpUtils.postFile(url.toString(), map, null);
				Log.i("AsyncUpdateHead", "result == " + result);
				if (result != "网络异常，在设置中切换其他网络试试!"
						&& result != "暂时没有消息!" && result != "用户名或密码错误?"
						&& result != "未获到数据！" && result != "404") {
					try {
						JSONObject json = new JSONObject(result);
						// The icon field becomes the message obj. A reply without icon makes get
						// throw JSONException, which is caught, so no what 4 is sent.
						Message msg = handler.obtainMessage(4, json.get("icon"));
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so setHandler must be called before
		// execute.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("AsyncUpdateHead onPostExecute", "result == " + result);
		// "error", null and the empty string count as failure alongside the listed message
		// constants; anything else is treated as success and sets load_statc to 1.
		if ("error".equals(result) || result == null || "".equals(result)
				|| result == "未获到数据！" || result == "用户名或密码错误?"
				|| result == "网络异常，在设置中切换其他网络试试!" || result == "404") {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			handler.sendMessage(msg);
		}else {
			Value.load_statc = 1;
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}
