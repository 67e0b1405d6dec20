/*
 * Handles the page's "finish_load_img" call by saving true under the "ldl_share_image" preference
 * key, and returns false for any other method. Nothing is sent back to the page.
 */
package com.netease.demoApp.plugins;

import android.util.Log;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;

public class LDPImage extends LDJSPlugin {
    public static final String TAG = "Device";
    private final static String keyStr = "KEY_PLACEHOLDER";

    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        if (realMethod.equals("finish_load_img")) {
            SharedPreferencesUtil.saveBoolean("ldl_share_image", true);
            return true;
        }
        return false;
    }
}
