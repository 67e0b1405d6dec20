/*
 * Sends JSON status messages from the Android side to a Weex JavaScript callback. The constructor
 * stores the callback in a static field, so the static methods whenBluetoothExit and
 * setDeviceAddresses report to whichever callback the most recently built instance registered.
 * Every message carries id_type "Android" plus exactly one of state, type or bluetoothMac. Nothing
 * is sent while no callback has been set.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.L;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPBlueToothHelper {
    public static final String TAG = "WeexLDPBlueToothHelper";
    private Context context;
    /**
     * Static and shared by every instance and by the static methods, so building a new helper
     * replaces the receiver for all later messages.
     */
    private static JSCallback callback;

    public WeexLDPBlueToothHelper(Context context, JSCallback callback) {
        this.context = context;
        WeexLDPBlueToothHelper.callback = callback;
    }

    /**
     * Whatever ht_type holds, a present key always leads to a reply with state "1". A missing
     * ht_type makes getString throw JSONException, which is caught, so no reply is sent at all.
     */
    public void action(JSONObject object) {
        try {
            String random = object.getString("ht_type");
            L.i(TAG, "--->>>random:" + random);
            if (!TextUtils.isEmpty(random)) {
                if (random.equals("1")) {
                } else if (random.equals("2")) {
                }
            }
            requestJsMethed("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestJsMethed(String state) {
        try {
            JSONObject object = new JSONObject();
            object.put("id_type", "Android");
            object.put("state", state);
            if (callback != null) {
                callback.invoke(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void whenBluetoothExit(int state) {
        try {
            JSONObject object = new JSONObject();
            object.put("id_type", "Android");
            // The state is put as an int, so JavaScript receives a JSON number under "type", while
            // the other methods send strings.
            object.put("type", state);
            if (callback != null) {
                callback.invoke(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void setDeviceAddresses(String deviceString) {
        try {
            JSONObject object = new JSONObject();
            object.put("id_type", "Android");
            object.put("bluetoothMac", deviceString);
            if (callback != null) {
                callback.invoke(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
