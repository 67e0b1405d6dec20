/*
 * Sends a verification-code request to the given URL through HttpGetFromServer, with the saved
 * phone and password plus optional car, step and send-type fields. In the listener, state 0 parses
 * the response into jsonString, which state 1 then reads. In state 1, a state of "false" shows the
 * server's msg as a toast; anything else posts message 1 to the caller's Handler.
 */
package com.jallerel.traffic.sendyzm;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来配置发送验证码网络访问
 *
 */
public class Send_YZM {	
	private String TAG="Send_YZM";
	private Context context;
	private Handler mHandler;
	private JSONObject jsonString;

	public Send_YZM(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	/**
	 * carNum:carType:stepKey:sendType:url
	 */
	public void SendYZM(String carNum, String carType, String stepKey,String sendType,String url) {
		if (carNum != null) {
			// Drops the first character, so "A12345" becomes "12345". An empty string would throw
			// StringIndexOutOfBoundsException.
			carNum = carNum.substring(1, carNum.length());
		}
		final HashMap<String, String> userMap = Util.getSharedPreferencesMap(context);
		// trim throws NullPointerException if either key is absent from the saved preferences.
		String userName=userMap.get("userName").trim();
		String passWord=userMap.get("passWord").trim();
		List<BasicNameValuePair> valueList = new ArrayList<BasicNameValuePair>();
		
        valueList.add(new BasicNameValuePair("phone", userName));
        valueList.add(new BasicNameValuePair("pass", passWord));
       
        // Optional fields are sent only when they are non-null and non-empty.
        if (carNum!=null && !carNum.equals("")) {
			valueList.add(new BasicNameValuePair("car_num", carNum));
		}

		if (stepKey!=null && !stepKey.equals("")) {
			valueList.add(new BasicNameValuePair("step_key", stepKey));
		}
		if (sendType!=null && !sendType.equals("")) {
			valueList.add(new BasicNameValuePair("send_type", sendType));
		}
		if(carType!=null && !carType.equals("")){
			valueList.add(new BasicNameValuePair("car_type", carType));
		}
		if(Util.appName.equals("TrafficCommon")){
			valueList.add(new BasicNameValuePair("project", "4"));
		}

		Log.e(TAG, "urlString====="+url);
		Log.e(TAG, "username====="+userName);
		Log.e(TAG, "car_num====="+carNum);
		Log.e(TAG, "car_type"+carType);
		HttpGetFromServer mLoaderListThread = new HttpGetFromServer(this.context, url, true, "正在发送验证码...", valueList);	
		mLoaderListThread.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int state,String response) {
				try {
					switch (state) {
						case 0:
							 try {
								 jsonString=new JSONObject(response);
							 } catch (JSONException e) {
								e.printStackTrace();
							 }
							
							 Log.e(TAG, "jsonString====="+jsonString);
						break;
						case 1:
							try {
								if(jsonString!=null){
									// Only the string value "false" selects the error branch; any
									// other state value posts message 1.
									if("false".equals(jsonString.get("state"))){
										ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
									}else{
										mHandler.sendEmptyMessage(1);
									}
								}
							}catch(JSONException e){
								e.printStackTrace();
							}
						break;
					}
					
				} catch (Exception e) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
				}
			}
		});
		mLoaderListThread.execute();
	}
}
