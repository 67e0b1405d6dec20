/*
 * Starts the ad SDK with a fixed app id and three platform names it may serve from, logging how
 * long initialization took in milliseconds.
 */
package com.dj.zigonglanternfestival.admob;

import android.content.Context;
import android.util.Log;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.ADMobGenSdkConfig;

public class ADMobGenSDKHelper {
    /**
     * Shared index that AdCommonOp passes into every ADMobGenInformation it builds.
     */
    public static int adIndex=0;
    public static boolean isTTNativeExpressParam = true;
    private static final  String APP_ID="YOUR_ADMOB_APP_ID";
    private static final  String[] PLATFORMS={"AdMob","gdt","toutiao"};

    public void init(Context context) {
        long curTime = System.currentTimeMillis();
        ADMobGenSDK.instance().initSdk(context, new ADMobGenSdkConfig.Builder().appId(APP_ID).platforms(PLATFORMS).build());
        Log.e("ADMobGen_Log", "init sdk need time : " + (System.currentTimeMillis() - curTime) + "ms");
    }

}
