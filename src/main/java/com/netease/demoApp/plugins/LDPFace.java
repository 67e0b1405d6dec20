/*
 * Starts face verification for the page's "face_verify" call by passing the idCard and name
 * parameters to Utils.faceVerify. The result comes back later through the static requestJsMethed,
 * which sends state "1" or "2" through the callback stored by execute.
 */
package com.netease.demoApp.plugins;

import android.util.Log;

import com.dj.zigonglanternfestival.utils.Utils;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPFace extends LDJSPlugin {
    public static final String TAG = "Device";
    private final static String keyStr = "KEY_PLACEHOLDER";
    /**
     * Static so the static requestJsMethed can reach the callback of the latest request.
     */
    private static LDJSCallbackContext callbackContext;

    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        this.callbackContext = callbackContext;
        if (realMethod.equals("face_verify")) {
            String idCard = (String) args.jsonParamForkey("idCard");
            String name = (String) args.jsonParamForkey("name");
            Log.i(TAG, "--->>>idCard:" + idCard + ",name:" + name);
            Utils.faceVerify(webView.getContext(), idCard, name);
            return true;
        }
        return false;
    }
    public static void requestJsMethed(String state) {
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            // Only the exact string "true" counts as success; any other text, such as "TRUE" or
            // "1", becomes state "2".
            if (state.equals("true")) {
                r.put("state", "1");
            } else {
                r.put("state", "2");
            }
            if (callbackContext != null) {
                callbackContext.success(r);
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
