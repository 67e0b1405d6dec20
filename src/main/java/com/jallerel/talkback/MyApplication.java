/*
 * Logs Application creation and reads ConfigInfo.isDebug into a local before the framework's
 * onCreate runs.
 */
package com.jallerel.talkback;

import android.app.Application;
import android.util.Log;

import com.jallerel.talkback.command.ConfigInfo;

public class MyApplication extends Application{
	
	@Override
	public void onCreate() {
		Log.i("MyApplication", "onCreate");
		boolean isDebug = ConfigInfo.isDebug;
		super.onCreate();
	}
	
}
