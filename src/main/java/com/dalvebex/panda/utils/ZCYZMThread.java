/*
 * Counts down from 60 on its own thread: it lowers the shared Config.yzmTimeZc once a second and
 * broadcasts what remains. The counter and the static isStop flag are shared by all instances, so
 * constructing a new thread restarts the count.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

public class ZCYZMThread extends Thread {
	public static  boolean isStop;
	private Context context;
	public ZCYZMThread(Context context){
		super();
		this.context=context.getApplicationContext();
		Config.yzmTimeZc = 60;
		isStop=false;
	}
	
	@Override
	public void run() {
		super.run();
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Config.yzmTimeZc--;
			sendYZMBradCast();
			if(Config.yzmTimeZc < 0 || isStop)
				break;
		}
	}
	
	
	private void sendYZMBradCast(){
		L.d("", "--->>>Config.yzmTimeZc zc:"+Config.yzmTimeZc);
		// Broadcasts carry 59 down to 0. At 0 the counter goes back to 60, Phone_ZC is cleared and
		// isStop ends the loop; setting isStop from outside stops it after the current tick.
		if(Config.yzmTimeZc>=0){
			
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("receiver.com.traffic.panda.utils.YZMThread.yzm.zc");
			broadcastIntent.putExtra(Config.VALUE_YZM_ZC,Config.yzmTimeZc);
			context.sendBroadcast(broadcastIntent);
			if(Config.yzmTimeZc ==0){
				Config.yzmTimeZc =60;
				Config.Phone_ZC="";
				isStop = true;
				
			}
		}
	}
}
