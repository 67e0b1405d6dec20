/*
 * Fetches consultation settings from the zx.php endpoint under Config.BASEURL and keeps them as
 * consult_pid and consult_msg in SharedPreferences. getConsultInfo first seeds both keys from
 * string resources when consult_pid is empty, then runs the request asynchronously and returns at
 * once. When the request reports state 1 with a non-empty body whose "state" field is "true", both
 * stored values are replaced from yypdid and msg and the listener, if given, is notified. In every
 * other case, including a parse exception, the listener is not called.
 */
package com.dalvebex.panda.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;

public class ConsultInfoHelper {
    private Context ctx;
    private boolean isShowDialog;
    public ConsultInfoHelper(Context ctx, boolean isShowDialog){
        this.ctx = ctx;
        this.isShowDialog = isShowDialog;
    }
    public void getConsultInfo(final OnGetConsultInfoListener onGetConsultInfoListener){
        String url = Config.BASEURL + "/api40/yh/zx.php";
        // The defaults are written only while no pid is stored, so a value fetched earlier is
        // never replaced by the bundled one.
        if(TextUtils.isEmpty(SharedPreferencesUtil.getString("consult_pid"))){
            SharedPreferencesUtil.putString("consult_pid", ctx.getResources().getString(R.string.string_json_consult_pid));
            SharedPreferencesUtil.putString("consult_msg", ctx.getResources().getString(R.string.string_json_consult_msg));
        }
        HttpGetFromServer getListServer = new HttpGetFromServer(ctx, url, isShowDialog, null);
        // Network error toasts are turned off, so a failed request is silent and the stored values
        // stay as they were.
        getListServer.setIsShowNetWordErrorToast(false);
        getListServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String info) {
                if (state == 1 && (!TextUtils.isEmpty(info))) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(info);
                        String stateStr = jsonObject.getString("state");
                        if (stateStr != null && stateStr.equals("true")) {
                            SharedPreferencesUtil.putString("consult_pid",jsonObject.getString("yypdid"));
                            SharedPreferencesUtil.putString("consult_msg",jsonObject.getString("msg"));
                            if(onGetConsultInfoListener != null){
                                onGetConsultInfoListener.onGetConsultInfo();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getListServer);
    }

    public interface OnGetConsultInfoListener{
        void onGetConsultInfo();
    }
}
