/*
 * Passes a customer-service contact request from a Weex page to native code through EventBus, and
 * replies to JS with a state. action reads friend_uid and service_uid from the JSON. With a
 * non-empty service_uid it posts a BaseWebViewEntity of type "1"; otherwise it shows a toast. The
 * static requestJsMethed lets other code send the state reply through the callback stored by the
 * latest constructor.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.taobao.weex.bridge.JSCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPServiceHelper {
    public static final String TAG = WeexLDPServiceHelper.class.getSimpleName();
    private Context context;
    private static JSCallback callback;
    // 用户uid
    private String friend_uid, service_uid;

    public WeexLDPServiceHelper(Context context, JSCallback callback) {
        this.context = context;
        // Writes the static field, so the newest helper's callback is used by requestJsMethed for
        // all.
        this.callback = callback;
    }

    public void action(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("friend_uid")) {
                friend_uid = jsonObject.getString("friend_uid");//真实用户的用户ID
            }
            if (!jsonObject.isNull("service_uid")) {
                service_uid = jsonObject.getString("service_uid");//客服的用户ID
            }
            L.i(TAG, "--->>>friend_uid:" + friend_uid + ",service_uid:" + service_uid);
            if (!TextUtils.isEmpty(service_uid)) {
                startAddFriend(service_uid);
            } else {
                ToastUtil.makeText(context, "数据错误！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAddFriend(String service_uid) {
        BaseWebViewEntity entity = new BaseWebViewEntity();
        entity.setType("1");
        entity.setService_uid(service_uid);
        // Delivered on the default EventBus to whichever subscriber handles BaseWebViewEntity.
        EventBus.getDefault().post(entity);
    }
    
    /**
     * Static, so it can reply without an instance; with no callback set it only logs the JSON.
     */
    public static void requestJsMethed(String state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type", "Android");
            jsonObject.put("state", state);
            if (callback != null) {
                callback.invoke(jsonObject.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
