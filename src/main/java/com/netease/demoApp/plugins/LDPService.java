/*
 * Answers the page's "service_chat" request by posting a BaseWebViewEntity on the default
 * EventBus, with type "1" and the given service_uid. An empty service_uid only shows a toast.
 * friend_uid is read and logged but not sent. The static requestJsMethed later returns a state
 * through the callback stored by execute.
 */
package com.netease.demoApp.plugins;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：客服会话
 */
public class LDPService extends LDJSPlugin {
      public static final String TAG = LDPService.class.getSimpleName();
    /**
     * Static so requestJsMethed, which is called without an instance, can reach the callback of
     * the latest request.
     */
    private static LDJSCallbackContext callbackContext;

    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        this.callbackContext = callbackContext;
        if (realMethod.equals("service_chat")) {

            String friend_uid = (String) args.jsonParamForkey("friend_uid");
            String service_uid = (String) args.jsonParamForkey("service_uid");
            L.i(TAG, "--->>>friend_uid:" + friend_uid + ",service_uid:" + service_uid);
            if (!TextUtils.isEmpty(service_uid)) {
                startAddFriend(service_uid);
            } else {
                ToastUtil.makeText(webView.getContext(), "数据错误！", Toast.LENGTH_SHORT).show();
            }
            // Returns true even when service_uid is missing; in that case the page gets no
            // callback.
            return true;
        }


        return false;
    }

    private void startAddFriend(String service_uid) {
        BaseWebViewEntity baseWebViewEntity = new BaseWebViewEntity();
        baseWebViewEntity.setType("1");
        baseWebViewEntity.setService_uid(service_uid);
        // Delivered to EventBus subscribers of BaseWebViewEntity; this plugin does not wait for
        // any of them to finish.
        EventBus.getDefault().post(baseWebViewEntity);
    }

    public static void requestJsMethed(String state) {
    /*
    @return
           state
    */
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");

            r.put("state", state);

            if (callbackContext != null) {
                callbackContext.success(r);
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
