/*
 * Posts the stored name-value pairs to urlString through HttpUtils.doPostServer on a background
 * thread while a non-cancellable progress dialog is shown, then reports to the listener by code: 0
 * from the background thread, 1 on the UI thread for a usable reply, 2 with a toast otherwise. The
 * listener is called without a null check, so setStateListener must be called before execute.
 */
package com.dalvebex.panda.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpGetFromServer extends AsyncTask<String, Void, String> {

	private VerCodeStateListener stateListener;
	private String urlString;
	private Context context;
	private ProgressDialog dialog;
	private String promptInfo;
	private List<BasicNameValuePair> list;

	public HttpGetFromServer(Context context, String urlString,
			String promptInfo, List<BasicNameValuePair> list) {
		this.urlString = urlString;
		this.promptInfo = promptInfo;
		this.context = context;
		this.list = list;
	}

	public void setStateListener(VerCodeStateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	protected String doInBackground(String... params) {
		// The execute() arguments are ignored; the URL and body come from the constructor.
		String verjson = HttpUtils.doPostServer(urlString, list);
		Log.e("verjson", verjson);
		if (verjson == "网络异常?"
				|| verjson == "暂时没有消息!"
				|| verjson =="用户名或密码错误?"
				|| verjson == "未获到数据！" || verjson == "404") {

		} else {
			Log.e("verjson1", verjson);
			// Runs on the worker thread, so a listener handling code 0 must not touch views.
			stateListener.state(0, verjson);
		}
		return verjson;

	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setMessage(promptInfo);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPostExecute(String result) {
		Log.e("result", result);
		if (!"error".equals(result) && result != null && !"".equals(result) && result != "未获到数据！" && result != "用户名或密码错误?"
				&& result != "网络异常?" && result != "404") {
			// The dialog is dismissed before the listener runs in either branch.
			dialog.dismiss();
			stateListener.state(1, result);		
		} else {
			Log.e("result", result);
			dialog.dismiss();
			Toast.makeText(context, "网络错误！", Toast.LENGTH_SHORT).show();
			stateListener.state(2, result);
		}

	}

	public interface VerCodeStateListener {
		public void state(int result, String verCode);
	}

}
