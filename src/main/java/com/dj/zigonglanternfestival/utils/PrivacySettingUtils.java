/*
 * Reads and switches on the location-sharing privacy setting. The stored preference value "1"
 * means shown. LocationUpdate asks once per page key. On yes, saveSetting posts wzxs=1 with the
 * stored phone and password. The local value is stored as "1" only when the server's JSON "state"
 * is "true". The listener hears the outcome at once when no question is asked, after the "no"
 * button, or after the server answers a "yes".
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The privacy switch "在地图上显示我的位置" (preference user_positon_show, server field wzxs, the
 * same switch as the privacy settings screen): whether the user's location is shared, and, once per
 * page key, the question whether to switch it on.
 */
public class PrivacySettingUtils {
    private static final String TAG = PrivacySettingUtils.class.getSimpleName();
    private static final String PREF_POSITION_SHOW = "user_positon_show";

    public interface OnLocationUpdateListener {
        void onLocationUpdate(boolean isShow);
    }

    /** True when the user lets his location be shown. */
    public static boolean isLocationUpdate() {
        // A missing value reads as "0", so the switch counts as off until something stores "1".
        return "1".equals(SharedPreferencesUtil.getString(PREF_POSITION_SHOW, "0"));
    }

    /**
     * Asks once per pageKey (when the switch is off) whether the location may be shown; yes
     * switches it on at the server and here. The listener (may be null) hears the outcome.
     */
    public static void LocationUpdate(final Context context, final String pageKey, final OnLocationUpdateListener listener) {
        if (context == null) return;
        // Three cases skip the question: the switch is already on, this page key was already
        // asked, or the activity is finishing. The listener then hears the current state.
        if (isLocationUpdate() || SharedPreferencesUtil.getBoolean(pageKey, false)
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            if (listener != null) listener.onLocationUpdate(isLocationUpdate());
            return;
        }
        // The page key is marked before the dialog shows. Even "no", or dismissing with back,
        // counts as asked, so that page never asks again.
        SharedPreferencesUtil.saveBoolean(pageKey, true);
        new AlertDialog.Builder(context)
                .setTitle("位置显示")
                .setMessage("是否在地图上显示我的位置，让附近的路友看到你？")
                .setPositiveButton("显示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSetting(context, listener);
                    }
                })
                .setNegativeButton("不显示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The switch stays off. Dismissing with back calls no listener at all.
                        if (listener != null) listener.onLocationUpdate(false);
                    }
                })
                .show();
    }

    private static void saveSetting(Context context, final OnLocationUpdateListener listener) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The stored phone and password identify the user to the endpoint.
        params.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE", "")));
        params.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD", "")));
        params.add(new BasicNameValuePair("wzxs", "1"));
        HttpPostFromServer post = new HttpPostFromServer(context, ZiGongConfig.BASEURL + "/panda_api_new/set.php", false, params);
        post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                // Any state other than success ends here, but only HTTPPOST_FAIL tells the
                // listener, so other states leave it without an answer.
                if (state != HttpPostFromServer.HTTPPOST_SUCCESS) {
                    if (state == HttpPostFromServer.HTTPPOST_FAIL && listener != null) listener.onLocationUpdate(false);
                    return;
                }
                boolean ok = false;
                try {
                    // Only a "state" equal to the string "true" counts. A body that cannot be
                    // parsed counts as failure and is logged.
                    ok = "true".equals(new JSONObject(json).optString("state"));
                } catch (Exception e) {
                    L.e(TAG, "--->>>saveSetting " + e);
                }
                // The local switch changes only after the server accepts, so the two stay in step.
                if (ok) SharedPreferencesUtil.saveString(PREF_POSITION_SHOW, "1");
                if (listener != null) listener.onLocationUpdate(ok);
            }
        });
        AsyncTaskUtils.executeOnExecutor(post);
    }
}
