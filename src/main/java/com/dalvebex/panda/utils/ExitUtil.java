/*
 * Ends either the user's session or the whole process. `destoryApplication` stops analytics, the
 * offline map, voice chat, location, background services and the chat connection, then calls
 * `System.exit(0)`. `exitLogin` blanks cached fragment data, leaves the voice room and resets
 * login state through `cleanData`. It then cancels notifications and the push timer, passes the
 * login activity's name to `MyStack`, and disconnects Bluetooth devices. Both paths stop
 * `ChatServer` and call `ConnectManager.exitLogin()`.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;

import com.amap.map3d.demo.SingerOffLine;
import com.jallerel.chat.ConnectManager;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.WebViewUtils;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.advertisement.jump.GetPushMessage;
import com.dalvebex.panda.chat.service.ChatServer;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.service.UpLoadUserMsgService;
import com.dalvebex.panda.slidingmean.fragment.PersonInfoFragment;
import com.dalvebex.panda.views.NotificationManagerUtil;
import com.umeng.analytics.MobclickAgent;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.bledemo.common.BluetoothDeviceManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ExitUtil {

	/**
	 * 终止APP，
	 * 
	 * @param context
	 */
	public static void destoryApplication(Context context) {
		// 友盟关闭监听
		MobclickAgent.onKillProcess(context);
		// `System.exit(0)` ends the process immediately, so every cleanup step must come before
		// it. Anything added after it will not run.
		SingerOffLine.destroyAll();
		VoiceChatUtils.exitRoom(context);
		AMapLocationUtils.getInstance(context).stopLocation();
		context.stopService(new Intent(context, UpLoadUserMsgService.class));
		Utils.stopPushServer(context);
		// 停止后台连接
		context.stopService(new Intent(context, ChatServer.class));

		ConnectManager.getConnectManager().exitLogin();
		System.exit(0);
	}

	/**
	 * 退出登录
	 */
	public static void exitLogin(Context context) {
		// Cached data is cleared by writing an empty string under each cache key.
		SharedPreferencesUtil.saveString(PersonInfoFragment.CACHEDATATAG, "");
		
		SharedPreferencesUtil.saveString(NewsFragment.class.getSimpleName(), "");

		VoiceChatUtils.exitRoom(context);
		
		cleanData(context);
		
		NotificationManagerUtil.getInstance().cancleNotify();
		
		GetPushMessage.cancelTimer();
		
		MyStack.destoryAllActivity(LoginPanDaAccountActivity.class.getSimpleName());
		
		exitBlueTooth();
	}
	
	/**
	 * 退出登录断开蓝牙连接
	 */
	private static void exitBlueTooth(){
		BluetoothDeviceManager.restLikeData();
		// Only runs when devices are saved. Each value is cast to `BluetoothLeDevice`, so storing
		// any other type in this map would throw here.
		if (BluetoothDeviceManager.saveMacAddressMap != null && BluetoothDeviceManager.saveMacAddressMap.size() > 0) {
			Iterator<Entry<String, Object>> iterator = BluetoothDeviceManager.saveMacAddressMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> entry = iterator.next();
				BluetoothLeDevice mBluetoothLeDevice = (BluetoothLeDevice) entry.getValue();
				if (BluetoothDeviceManager.getInstance().isConnected(mBluetoothLeDevice)) {
					BluetoothDeviceManager.getInstance().disconnect(mBluetoothLeDevice);
					BluetoothDeviceManager.getInstance().disConnetClearAll(mBluetoothLeDevice);
				}
			}
			// Clears both the in-memory map and its persisted string, so the two stay in step.
			BluetoothDeviceManager.saveMacAddressMap.clear();
			SharedPreferencesUtil.saveString("savemacaddressstring","");
		}
	}

	private static void cleanData(Context context) {
    	// A single try covers every step. If `Utils.cleanCache()` throws, for example, the later
    	// steps are skipped and `Config.isLogin` stays true.
    	try {
        	Utils.cleanCache();
            Value.di_info = 0;
            Value.vi_info = 0;
            Value.dl_expires = 0;
            Intent intent = new Intent();
            intent.setClass(context, PushMesssageService.class);
            context.stopService(intent);

            // Updates both the stored flag and the in-memory flag so they agree.
            SharedPreferencesUtil.saveBoolean(Config.ISLOGIN, false);
            Config.isLogin = false;
			//退出时清除所有缓存
			WebViewUtils.clearCookiesAndLocalstorage(context);
            // Other components only receive this broadcast if they listen for this exact action
            // string.
            context.sendBroadcast(new Intent("com.dalvebex.panda.service.PushMesssageService.msg_change"));

			FriendMessageNotification.getInstance(context.getApplicationContext()).cancleNotifyAll();

            // 停止聊天后台连接
            context.stopService(new Intent(context, ChatServer.class));

            ConnectManager.getConnectManager().exitLogin();
            
            // 停止应用中的后台服务
            ((PandaApplication) context.getApplicationContext()).stopService();
		}catch (Exception e){
			Log.i("ExitUtik", "k_test e:"+e.toString());
			e.printStackTrace();
		}
	}
}
