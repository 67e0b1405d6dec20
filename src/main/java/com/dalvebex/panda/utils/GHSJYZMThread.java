/*
 * Counts down a shared static counter in Config once per second and broadcasts each value. At zero
 * it resets the counter to 60, clears the stored phone and sets the static stop flag. Because
 * isStop is public and static, other code can also end the loop; it stops after the next tick.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

/**
 * 60-second countdown for the change-phone verification code; broadcasts each second on
 * Config.ACTION_SEND_YZM_GHSJ, like the other YZM threads.
 */
public class GHSJYZMThread extends Thread {
	public static  boolean isStop;
	private Context context;
	public GHSJYZMThread(Context context){
		super();
		this.context=context.getApplicationContext();
		// Constructing the thread resets the shared countdown and stop flag, which affects any
		// thread already running.
		Config.yzmTimeGhsj = 60;
		isStop=false;
	}
	
	@Override
	public void run() {
		super.run();
		while (true) {
			try {
				// An interrupt only cuts the current sleep short, and the loop keeps counting.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Starting at 60, the first broadcast after one second carries 59, and the sixtieth
			// carries 0.
			Config.yzmTimeGhsj--;
			sendYZMBradCast();
			// The loop stops after the broadcast at zero sets isStop, or once the counter goes
			// negative.
			if(Config.yzmTimeGhsj <0 || isStop)
				break;
		}
	}
	
	
	private void sendYZMBradCast(){
		// A counter already below zero sends nothing, and the loop then ends.
		if(Config.yzmTimeGhsj>=0){
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("receiver.com.traffic.panda.utils.YZMThread.yzm.ghsj");
			broadcastIntent.putExtra(Config.VALUE_YZM_GHSJ, Config.yzmTimeGhsj);
			context.sendBroadcast(broadcastIntent);
			// The final broadcast carries 0, and the reset to 60 clears the phone number so a new
			// request can start.
			if(Config.yzmTimeGhsj == 0){
				Config.yzmTimeGhsj = 60;
				Config.Phone_GHSJ="";
				isStop = true;
			}
			L.d("", "--->>>Config.yzmTimeGhsj:"+Config.yzmTimeGhsj);
		}
	}
}
