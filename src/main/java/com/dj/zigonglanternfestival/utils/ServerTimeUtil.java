/*
 * Keeps an offset between server time and the device clock. updateServerTime fetches the server
 * time asynchronously and stores server minus local milliseconds, and getCurrentTime adds that
 * offset to the device clock.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

public class ServerTimeUtil {
	/**
	 * Stays 0 until an update succeeds, so getCurrentTime falls back to device time; a server time
	 * of 1,000,500 read at local 1,000,000 gives 500.
	 */
	private static long dexTime;	
	
	
	public static void updateServerTime(Context context){
			
		String url = Value.jbsb_baseurl+ "/illegal_report_platform_other/api/gettime.php";

		HttpPostFromServer xmlPostFromServer = new HttpPostFromServer(context,
				url, false, "", null);
		xmlPostFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

					@Override
					public void state(int what, String result) {
						if (what == 1) {

							try {
								JSONObject jbsb =JSONObject.parseObject(result);
								boolean state= jbsb.getBoolean("state");
								String msg=jbsb.getString("msg");
								if(state && !TextUtils.isEmpty(msg)){
									
									long serverTimeLong=DateUtils.getTimeMillis(msg);
									
									// A zero or negative parsed time, a false state or any parse
									// exception leaves the previous offset in place.
									if(serverTimeLong>0){
										dexTime=serverTimeLong - System.currentTimeMillis();
									}
									
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} 
					}
				});
		
		AsyncTaskUtils.executeOnExecutor(xmlPostFromServer);
	}
	
	
	public static long getCurrentTime(){
		return System.currentTimeMillis() + dexTime;
	}
}
