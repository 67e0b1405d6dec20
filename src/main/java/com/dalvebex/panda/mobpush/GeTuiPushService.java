/*
 * Empty service whose only job is to stay running: onStartCommand returns START_STICKY so the
 * system recreates it after it is killed, and onBind refuses binding by returning null.
 */
package com.dalvebex.panda.mobpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service handed to the Getui PushManager (user push service); it only has to live so
 * the push connection runs in the app's process.
 */
public class GeTuiPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
