/*
 * Starts the app's libraries once from the Application in a fixed order: Weex, Fresco, Alibc
 * trade, Bluetooth, Umeng, Bugly with hot patching, Kepler, BindingX and the ad helper. ShareSDK
 * starts only when a login phone is stored. WEIBO_PHONE is read through
 * com.dj.zigonglanternfestival.utils.SharedPreferencesUtil, which is a different class from this
 * package's. That stored value decides both the ShareSDK step and Bugly's development-device flag.
 */
package com.dalvebex.panda.utils;

import android.app.Application;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.dj.zigonglanternfestival.admob.ADMobGenSDKHelper;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.weex.helper.WXApplicationHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.dalvebex.panda.PandaApplication;
import com.umeng.commonsdk.UMConfigure;
import com.vise.bledemo.common.BluetoothDeviceManager;

public class SDKHelper {

	private static String TAG = SDKHelper.class.getSimpleName();
	private static String appKey = "YOUR_KEPLER_APP_KEY";
	private static String keySecret = "YOUR_KEPLER_APP_SECRET";

	public static void init(Application mApplication) {
		WXApplicationHelper wxApplicationHelper = new WXApplicationHelper();
		wxApplicationHelper.doOnCreate(mApplication);
		// A missing phone reads as the empty default, so ShareSDK is skipped.
		String WEIBO_PHONE = com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("WEIBO_PHONE", "");
		// 有登录手机号时才初始化 ShareSDK
		if (WEIBO_PHONE != null && !WEIBO_PHONE.equals("")) {
			ShareSDK.initSDK(mApplication);
		}
		Fresco.initialize(mApplication);

		AlibcUtil.initAlibcTrade(mApplication);

		// 初始化蓝牙同步设置
		BluetoothDeviceManager.getInstance().init(mApplication);

		UMConfigure.init(mApplication, "YOUR_UMENG_APP_KEY", "Panda", UMConfigure.DEVICE_TYPE_PHONE,
				"YOUR_UMENG_PUSH_SECRET");
		initBuggly(mApplication);
		initKeplerSDK(mApplication);

		try {
			// A registration failure is printed, and startup continues with the ad helper.
			BindingX.register();
		} catch (WXException e) {
			e.printStackTrace();
		}

		new ADMobGenSDKHelper().init(mApplication);
	}

	/**
	 * Sets Bugly's Beta hot-patch flags and listener before calling Bugly.init, so they are in
	 * place when init runs. It then marks the device as a development device or not, based on the
	 * stored phone.
	 */
	private static void initBuggly(Application mApplication) {
		// 开启热更新
		Beta.enableHotfix = true;

		// 自动下载补丁
		Beta.canAutoDownloadPatch = true;

		// 补丁应用后不提示用户重启
		Beta.canNotifyUserRestart = false;

		// 自动合成补丁
		Beta.canAutoPatch = true;

		Beta.betaPatchListener = new BetaPatchListener() {
			@Override
			public void onPatchReceived(String patchFileUrl) {

				L.i(TAG, "---> yb update test: onPatchReceived");
			}

			@Override
			public void onDownloadReceived(long savedLength, long totalLength) {
				L.i(TAG, "---> yb update test: onDownloadReceived");
			}

			@Override
			public void onDownloadSuccess(String msg) {
				L.i(TAG, "---> yb update test: onDownloadSuccess");
				// A downloaded patch is applied as soon as its download succeeds; every other
				// callback only logs.
				Beta.applyDownloadedPatch();
			}

			@Override
			public void onDownloadFailure(String msg) {
				L.i(TAG, "---> yb update test: onDownloadFailure");
			}

			@Override
			public void onApplySuccess(String msg) {
				L.i(TAG, "---> yb update test: onApplySuccess");
			}

			@Override
			public void onApplyFailure(String msg) {
				L.i(TAG, "---> yb update test: onApplyFailure");
			}

			@Override
			public void onPatchRollback() {
				L.i(TAG, "---> yb update test: onPatchRollback");
			}
		};
		// Times Bugly.init and logs the elapsed milliseconds.
		long old = System.currentTimeMillis();
		// 初始化 Bugly
		Bugly.init(mApplication, "YOUR_BUGLY_APP_ID", false);
		long now = System.currentTimeMillis();
		Log.e("---> yb update time--->", now - old + "ms");

		// 如果登录的是测试账号（本地写死）
		String phone = com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("WEIBO_PHONE");
		// Three fixed stored phone numbers mark this as a development device. Any other number, or
		// a null phone that makes equals throw, marks it as not one.
		try {
			// 这几个账号用于app测试
			if (phone.equals("18000001") || phone.equals("18000005")
					|| phone.equals("18000010")) {
				L.i(TAG, "----> bugly的测试设备为true 哦:");
				Bugly.setIsDevelopmentDevice(PandaApplication.getContext(), true);
			} else {
				L.i(TAG, "----> bugly的测试设备为false 哦:");
				// 非 测试 操作人员
				Bugly.setIsDevelopmentDevice(PandaApplication.getContext(), false);
			}
		} catch (Exception e) {
			L.i(TAG, "----> bugly的测试设备为false Exception了:");
			Bugly.setIsDevelopmentDevice(PandaApplication.getContext(), false);

		}

	}

	private static void initKeplerSDK(Application mApplication) {

		// Initialization is asynchronous, so init returns before it finishes; both outcomes only
		// log.
		KeplerApiManager.asyncInitSdk(mApplication, appKey, keySecret, new AsyncInitListener() {
			@Override
			public void onSuccess() {
				Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
			}

			@Override
			public void onFailure() {
				Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
			}
		});

	}
}
