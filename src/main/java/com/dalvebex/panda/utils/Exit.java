/*
 * A flag that a runnable on the main looper clears one second after it was last set.
 */
package com.dalvebex.panda.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * "Press back again to exit": after doExitInOneSecond, isExit is true for one second.
 */
public class Exit {
	private boolean isExit = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
		}
	};

	public void doExitInOneSecond() {
		isExit = true;
		// Dropping the pending reset first makes each call restart the full second. Calls at 0 ms
		// and 800 ms keep the flag true until 1800 ms.
		handler.removeCallbacks(task);
		handler.postDelayed(task, 1000);
	}

	public boolean isExit() {
		return isExit;
	}
}
