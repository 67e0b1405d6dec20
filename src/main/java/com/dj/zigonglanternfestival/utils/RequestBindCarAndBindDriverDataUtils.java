/*
 * Runs one HTTPS POST at a time, on AsyncTaskUtils' executor, for the logged-in user's car and
 * licence data. The listener saves the raw JSON answer and broadcasts only when its state field is
 * "true". The requesting flag is set before the task starts and cleared by the first non-zero
 * state the listener gets, so calls made meanwhile are dropped, not queued.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the server again for the user's bound cars and driving licences (after a page that may
 * have changed them closes), keeps the answer under KEY_BIND_CAR_AND_DRIVER_INFO and tells the
 * screens with the broadcast Config.BIND_CAR_OR_DRIVER_RECEIVER. Nothing is asked when nobody is
 * logged in.
 */
public class RequestBindCarAndBindDriverDataUtils {
    private static final String TAG = RequestBindCarAndBindDriverDataUtils.class.getSimpleName();
    public static final String KEY_BIND_CAR_AND_DRIVER_INFO = "bind_car_and_driver_info";
    private static final RequestBindCarAndBindDriverDataUtils instance = new RequestBindCarAndBindDriverDataUtils();
    private boolean requesting = false;

    public static RequestBindCarAndBindDriverDataUtils getInstance() {
        return instance;
    }

    private RequestBindCarAndBindDriverDataUtils() {
    }

    public void requestBindCarAndDriverInfo(Context context) {
        if (context == null || requesting) return;
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString("WEIBO_PHONE", ""))) return;
        // Only the application context is kept in the callback, so the pending request does not
        // hold on to the calling screen.
        final Context app = context.getApplicationContext();
        String url = ZiGongConfig.BASEURL_HTTPS + "/login/panda_api_new1/get_illegal_car_and_driver.php";
        HttpsPostFromServer post = new HttpsPostFromServer(app, url, new HashMap<String, String>());
        requesting = true;
        post.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                // State 0 is skipped and keeps the request marked as running; any other state ends
                // it, and only state 1 carries a result to parse.
                if (state == 0) return;
                requesting = false;
                if (state != 1) return;
                try {
                    JSONObject json = new JSONObject(result);
                    // optString also turns a JSON boolean true into "true", so either form is
                    // accepted; a missing field gives an empty string, and nothing is saved.
                    if ("true".equals(json.optString("state"))) {
                        SharedPreferencesUtil.saveString(KEY_BIND_CAR_AND_DRIVER_INFO, result);
                        app.sendBroadcast(new Intent(Config.BIND_CAR_OR_DRIVER_RECEIVER));
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged: the old saved value stays and no broadcast
                    // goes out.
                    L.e(TAG, "--->>>requestBindCarAndDriverInfo " + e);
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(post);
    }
}
