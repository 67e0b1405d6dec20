/*
 * Application subclass that sets up the preferences and Tools helpers and then the Frontia library
 * when the process starts. It also starts or stops ReceivePushMessageService on request, depending
 * on a config flag and stored preferences.
 */
package com.dalvebex.panda;

import android.app.Application;
import android.content.Intent;

import com.baidu.frontia.FrontiaApplication;
import com.dalvebex.panda.service.ReceivePushMessageService;
import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.Tools;

/**
 * 入口 
 * 
 */
public class PandaApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		initUtil();
		FrontiaApplication.initFrontiaApplication(this);
	}

	/**
	 * 初始化工具类
	 */
	public void initUtil() {
		SharedPreferencesUtil.initialize(this);
		Tools.initialize(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * One Intent is shared by startService and stopService, so stopping only targets the service
	 * once a successful start has set its class.
	 */
	public Intent serviceIntent = new Intent();

	public void startService() {
		boolean isLogin = SharedPreferencesUtil.getBoolean("login", false);
		int  message = SharedPreferencesUtil.getInt("message", -1);
		Log.i("PANDA", "MESSAGE_IS_OPEN = "+Config.MESSAGE_IS_OPEN + "   isLogin = "+isLogin+"  message = "+message);
		// All three must hold; a missing "message" key reads as -1, which blocks the start.
		if (Config.MESSAGE_IS_OPEN && isLogin && message == 1) {
			serviceIntent.setClass(this, ReceivePushMessageService.class);
			startService(serviceIntent);
		}
	}

	public void stopService() {
		Log.i("stop", "MESSAGE_IS_OPEN = "+Config.MESSAGE_IS_OPEN);
		// Clearing the flag makes later startService calls do nothing until it is set true again.
		Config.MESSAGE_IS_OPEN = false;
		stopService(serviceIntent);
	}

}
