/*
 * Answers a Weex page's token check by hashing the stored user id, a page-supplied random value,
 * the user token and the current time. action computes the digest and passes it, with the time, to
 * requestJsMethed, which sends them to the callback stored by the most recent constructor.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description weex token校验帮助类
 */

public class WeexLDPVerifyTokenHelper {
    private Context context;
    private static JSCallback callback;

    public static final String TAG = "LDPVerifyToken";

    public WeexLDPVerifyTokenHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject args) {
        try {

            // A missing "random" key throws JSONException, which is caught, so the page gets no
            // reply.
            String random = args.getString("random");

            L.i(TAG, "--->>>random:" + random);

            String user_id = SharedPreferencesUtil.getString("PREF_USER_ID");
            String userToken = Utils.getToken(context);
            long timestamp = System.currentTimeMillis();
            // The inputs are joined without separators, in the order user id, random, token,
            // timestamp; the same timestamp is returned so the page has every hashed input except
            // the stored ones.
            String md5str = Utils.getMD5(user_id + random + userToken + timestamp);

            requestJsMethed("1", md5str, timestamp + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param state
     * @description 调用js
     */
    public void requestJsMethed(String state, String md5str, String timestamp) {

        // Builds {"id_type":"Android","state":"1","md5_str":...,"timestamp":...}, with the
        // timestamp as a string.
        try {
            JSONObject object = new JSONObject();
            object.put("id_type", "Android");
            object.put("state", state);
            object.put("md5_str", md5str);
            object.put("timestamp", timestamp);

            if (callback != null) {
                callback.invoke(object.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
