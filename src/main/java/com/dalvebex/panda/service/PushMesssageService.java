/*
 * Polls a push-message endpoint every ten minutes from a background thread, and also on demand
 * when the service is started with a true "getInfo" extra. Each poll runs an AsyncTask that reads
 * the stored phone and password from the "Panda_DATA" preferences, sends an HTTP GET, and parses
 * three integer counters from the JSON reply into fields of the service. Back on the main thread,
 * if the counters differ from the static copies in Value, it stores them there and sends a
 * msg_change broadcast.
 */
package com.dalvebex.panda.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.dalvebex.panda.utils.HttpUtils;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.yb.permissionlib.BackGroundServiceUtil;
import com.dalvebex.panda.utils.Value;

import org.json.JSONException;
import org.json.JSONObject;


public class PushMesssageService extends Service {

	private String TAG = "com.dornedex.traffic.service.PushMesssageService";
	/**
	 * Starts true, but the polling thread sets it false when it begins; onDestroy sets it back to
	 * true, and the loop only sees that after its current sleep ends.
	 */
	private boolean stop = true;
	private String apiUrl = "http://panda-api.example/user_api/push_message.php";
	
	/**
	 * Shared by every MsgAsyncTask: written in doInBackground and read in onPostExecute.
	 */
	private int di_info=0, vi_info=0, dl_expires = 0;
	private SharedPreferences mPrefs;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {

		// Polling begins as soon as the service is created, before any start command arrives.
		thread.start();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		stop=true;
		super.onDestroy();
	}

	private Thread thread = new Thread() {
		public void run() {
			stop = false;
			while (!stop) {
				// Each pass fires the request and then sleeps 10*60*1000 = 600000 ms, ten minutes,
				// without waiting for the request to finish.
				new MsgAsyncTask().execute();

				try {
					sleep(10*60*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		};
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BackGroundServiceUtil.startForegroundNotify(this); // started by startForegroundService from Android 8
		
		if(intent!=null)
		{
			// A null intent skips this check, so only the timed polls run.
			boolean getInfo = intent.getBooleanExtra("getInfo", false);
			Log.i(TAG,"kkk sendBroadcast =getInfo= "+getInfo);
			if(getInfo){
				new MsgAsyncTask().execute();
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	public class MsgAsyncTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params_url) {
			mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE); 
			String phone = mPrefs.getString("WEIBO_PHONE", "");
			String passwd = mPrefs.getString("WEIBO_PASSWORD", "");
			// The credentials go into the query string without encoding, and missing preferences
			// give empty values.
			StringBuffer urlBuf = new StringBuffer(apiUrl);
			urlBuf.append("?phone=");
			urlBuf.append(phone);
			urlBuf.append("&pass=");
			urlBuf.append(passwd);
			String url = urlBuf.toString();
			// The password is left out of the logged URL
			Log.i(TAG, "get urlString = " + apiUrl + "?phone=" + phone);
			String verjson    = HttpUtils.doGetNoPass(CheckUtil.dealFormatHttp(PushMesssageService.this, url, 0));
			Log.i(TAG, "result = "+verjson);
			// A reply outside these status strings is parsed, and a JSONException keeps whichever
			// counters were read before it.
			if(verjson!="网络异常?" && verjson!="暂时没有消息!" && verjson!="用户名或密码错误?" && verjson!="未获到数据！"&&verjson!="404"){
			String state ="";
			String msg= "";
			try {
				JSONObject json = new JSONObject(verjson);
				state = json.get("state").toString();
				msg = json.get("msg").toString();
				Log.i(TAG, "result: state="+state+"  msg="+msg);
				
				di_info = json.getInt("di_info");
				vi_info = json.getInt("vi_info");
				dl_expires = json.getInt("dl_expires");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}}

			return verjson;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before each request, so a reply without the counters reports
			// zeros.
			di_info=0; 
			vi_info=0;
			dl_expires = 0;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			

			if(!("error").equals(result)&&result!=null&&!"".equals(result)&&result!="未获到数据！"&&result!="用户名或密码错误?"&&result!="网络异常?"&&result!="404"){
				// For example, with Value holding 2,0,5, a reply of 2,1,5 updates all three and
				// broadcasts, while a repeated 2,1,5 sends nothing.
				if(!(di_info==Value.di_info&&vi_info==Value.vi_info&&dl_expires==Value.dl_expires)){

					Value.di_info = di_info;
					Value.vi_info = vi_info;
					Value.dl_expires = dl_expires;
					
					Log.i(TAG, "di_info = "+di_info+"  vi_info = "+vi_info+"   dl_expires = "+dl_expires);
					
					Intent intent = new Intent("com.dalvebex.panda.service.PushMesssageService.msg_change");
					PushMesssageService.this.sendBroadcast(intent);
				}
			}
		}
	}
}
