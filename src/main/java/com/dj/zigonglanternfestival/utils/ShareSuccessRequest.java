/*
 * Reports a finished share to the server's /api30/yh/yqhy.php endpoint using the stored login
 * credentials, and shows the server's message when it answers with state "false". Callers take the
 * one shared instance from getInstance and call requestShareSuccess after a share ends. The post
 * runs on AsyncTaskUtils's executor, and its listener keeps the parsed reply in the field
 * jsonString between the parse step and the result step. Toasts are posted through the passed
 * context, which must be an Activity.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ShareArgsEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSuccessRequest {
    private static final String TAG = ShareSuccessRequest.class.getSimpleName();
    /**
     * Parsed reply of the latest request, written when the listener gets id 0 and read when it
     * gets id 1. Because the instance is a singleton, all requests share it.
     */
    private JSONObject jsonString;

    /**
     * Holder class: the JVM creates sRequest the first time getInstance touches this class, so
     * creation is lazy, happens once and needs no locking.
     */
    static class InnerShareSuccessRequest  {
        static ShareSuccessRequest sRequest = new ShareSuccessRequest();
    }

    public static ShareSuccessRequest getInstance() {
        return InnerShareSuccessRequest.sRequest;
    }

    public void requestShareSuccess(final Context context,  Platform platform, String topicId,ShareArgsEntity shareArgsEntity) {
        L.i(TAG, "--->>>platform.getName():" + platform.getName()+",topicId:"+topicId);
        // Reduces to: topicId is empty, or the platform is Wechat. A topic shared to any other
        // platform sends nothing.
        if((!TextUtils.isEmpty(topicId)&&platform.getName().equals(Wechat.NAME))||TextUtils.isEmpty(topicId)) {
            List<BasicNameValuePair> paHttp = new ArrayList<>();
            paHttp.add(new BasicNameValuePair("phone",  SharedPreferencesUtil.getString("WEIBO_PHONE")));
            paHttp.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
            // source becomes "2" when an entity of type "1" is given, and "1" when there is no
            // entity and a topic goes to Wechat. In every other case it is left out.
            if(shareArgsEntity!=null){
                if(shareArgsEntity.getType().equals("1")) {
                    paHttp.add(new BasicNameValuePair("source", "2"));
                }
            }else if(!TextUtils.isEmpty(topicId)&&platform.getName().equals(Wechat.NAME)) {//分享话题微信
                paHttp.add(new BasicNameValuePair("source", "1"));
            }

            // icl_type is read and then cleared, so a saved value goes with one request only. With
            // nothing saved, an empty string is sent.
            String icl_type = SharedPreferencesUtil.getString("share_icl_type","");
            Log.i(TAG,"--->>>icl_type:"+icl_type);
            paHttp.add(new BasicNameValuePair("icl_type",icl_type));
            //用完之后置空
            SharedPreferencesUtil.saveString("share_icl_type","");



            String url = ZiGongConfig.BASEURL + "/api30/yh/yqhy.php";
            HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, false, paHttp);
            httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
                @Override
                public void state(int id, String json) {
                    try {
                        // Case 1 relies on case 0 having stored the parsed body; if nothing was
                        // parsed, no message is shown.
                        switch (id) {
                            case 0:
                                jsonString = new JSONObject(json);
                                break;
                            case 1:
                                if (jsonString != null) {
                                    if("false".equals(jsonString.optString("state"))) {
                                        showToast(context,jsonString.get("msg").toString());
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        showToast(context,context.getResources().getString(R.string.app_load_data_fail));
                    }
                }
            });
            AsyncTaskUtils.executeOnExecutor(httpPostFromServer);
        }
    }

    /**
     * Casts context to Activity so the toast is posted on the UI thread even when called from a
     * background thread. Any error from the toast itself is printed and dropped.
     */
    private void showToast(final Context context, final String msg){
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.makeText(context, msg,
                            Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
