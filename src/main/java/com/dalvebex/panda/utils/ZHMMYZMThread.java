/*
 * Same one-second countdown as ZCYZMThread, but on Config.yzmTimeZhmm, with its own action string
 * and extra key, and clearing Config.Phone_ZHMM at zero.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

public class ZHMMYZMThread extends Thread {
	public static  boolean isStop;
	private Context context;
	public ZHMMYZMThread(Context context){
		super();
		this.context=context.getApplicationContext();
		Config.yzmTimeZhmm = 60;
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
			// An interrupt only cuts the sleep short: the exception is caught and the tick goes
			// ahead at once.
			Config.yzmTimeZhmm--;
			sendYZMBradCast();
			if(Config.yzmTimeZhmm <0 || isStop)
				break;
		}
	}
	
	
	private void sendYZMBradCast(){
		if(Config.yzmTimeZhmm>=0){
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("receiver.com.traffic.panda.utils.YZMThread.yzm.zh");
			broadcastIntent.putExtra(Config.VALUE_YZM_ZH, Config.yzmTimeZhmm);
			context.sendBroadcast(broadcastIntent);
			if(Config.yzmTimeZhmm == 0){
				Config.yzmTimeZhmm = 60;
				Config.Phone_ZHMM="";
				isStop = true;
			}
			// Logged after the reset, so the final tick logs 60 rather than 0.
			L.d("", "--->>>Config.yzmTimeZhmm:"+Config.yzmTimeZhmm);
		}
	}
}
