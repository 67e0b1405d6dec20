/*
 * Fetches an image over HTTP on a background thread and passes it, with any cookie the server
 * sent, to a BitmapCallBack. onPreExecute calls onStart, doInBackground turns the stream from
 * getCode into a Drawable, and onPostExecute reports the outcome; the drawable and cookie fields
 * carry results from the worker thread to the UI thread.
 */
package com.dalvebex.panda.core;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.dalvebex.panda.iface.BitmapCallBack;
import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.FormatTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CodeAsyncTask extends AsyncTask<String, Void, String>{

	private final BitmapCallBack callback;
	private String url="";
	private Drawable drawable;
	private String cookie;

	public CodeAsyncTask(String url, BitmapCallBack callback) {
		this.callback = callback;
		this.url = url;
	}
	@Override
	protected String doInBackground(String... params) {
		 drawable =FormatTools.getInstance().InputStream2Drawable(getCode(url));
		 if(drawable!=null){
			// The returned string only marks success for onPostExecute; the cookie itself travels
			// in the cookie field.
			return "cookie"; 
		 }
		return null;
	}


	@Override
	protected void onPreExecute() {
		callback.onStart();
	}
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		Log.i("=======", "==========1=====");
	}
	@Override
	protected void onPostExecute(String result) {
		// Whenever no drawable was produced, failure is reported with code 1 and null arguments.
		if(result==null||result.equals("")){
			callback.onFailure(null, 1, null);
		}else{
			 callback.onSuccess(drawable, cookie);
		}
	}
	 private InputStream getCode(String url) {
		 try {
		URL hurl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) hurl.openConnection();
		// Connect and read each time out after 5000 ms; the request is a POST with no body
		// written, and redirects are not followed, so a 3xx reply is read as it is.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(false);
		conn.connect();
		InputStream inputStream = conn.getInputStream();
		if (conn != null) {
		// Header keys are read from index 1 until getHeaderFieldKey returns null; the cookie field
		// is set from any set-cookie header found.
		for (int i = 1;; i++) {
		 String key = conn.getHeaderFieldKey(i);
		 if(key==null){
			 break;
		 }
		 if(key.equalsIgnoreCase("set-cookie")){
			 cookie = conn.getHeaderField(key);
		 }
		}
		}
		return inputStream;
		} catch (MalformedURLException e) {
		e.printStackTrace();
		} catch (ProtocolException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}
		// Any URL, protocol or I/O error is printed and null is returned.
		return null;
	}
}
