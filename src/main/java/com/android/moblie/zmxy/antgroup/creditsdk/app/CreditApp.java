package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alipayzhima.apmobilesecuritysdk.face.DeviceTokenInfo;
import com.android.moblie.zmxy.antgroup.creditsdk.api.BaseApi;
import com.android.moblie.zmxy.antgroup.creditsdk.api.CerifyUserInfoApi;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the credit SDK. A call (e.g. cerifyUserInfo) opens the SDK's page with the
 * merchant's signed parameters; the caller's activity must pass its onActivityResult here, and
 * the listener of that call then hears the outcome: RESULT_OK without an error code is
 * onComplete, RESULT_OK with "errorCode" is onError, anything else is onCancel.
 */
public class CreditApp {
    private static final String TAG = "CreditApp";
    private static CreditApp instance;
    private static final Map<Integer, ICreditListener> listeners = new HashMap<Integer, ICreditListener>();

    private final Context context;

    private CreditApp(Context context) {
        this.context = context;
        initDeviceToken();
    }

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new CreditApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The device token every request carries: made once from the device's id. */
    private void initDeviceToken() {
        if (BaseApi.baseExtModel.device_token != null) {
            return;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.get().e(TAG, "no device id: " + e.toString());
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "unknown";
        }
        DeviceTokenInfo info = new DeviceTokenInfo();
        info.apdid = androidId;
        info.apdidToken = androidId;
        info.clientKey = context.getPackageName();
        info.umidToken = androidId;
        BaseApi.buildBaseExtModel(info, context.getPackageName(), "", androidId, android.os.Build.MODEL);
    }

    /** Real-name check (request code 8003). */
    public void cerifyUserInfo(Activity activity, String appId, String params, String sign,
                               Map<String, String> extParams, ICreditListener listener) {
        SdkConfig.setAppId(appId);
        CerifyUserInfoApi api = new CerifyUserInfoApi(activity, appId, params, sign, extParams);
        start(api.getCode(), listener);
        api.process();
    }

    private static void start(int requestCode, ICreditListener listener) {
        synchronized (listeners) {
            if (listener == null) {
                listeners.remove(requestCode);
            } else {
                listeners.put(requestCode, listener);
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ICreditListener listener;
        synchronized (listeners) {
            listener = listeners.remove(requestCode);
        }
        if (listener == null) {
            return;
        }
        Bundle result = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
        Logger.get().d(TAG, "result " + requestCode + "," + resultCode + ":" + result);
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (!TextUtils.isEmpty(result.getString("errorCode"))) {
            listener.onError(result);
        } else {
            listener.onComplete(result);
        }
    }
}
