package com.dalvebex.panda.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

/**
 * 获取违法热点地图的违法类型与标记图片（HighTrafficImagesEntity 的 JSON），
 * 成功时缓存到 "HIGH_TRAFFIC_JSON"（HighTrafficConditionsActivity、TalkContentSpitslotActivity 读取）。
 * 无论成功与否都回调 onResult，页面随后用缓存（可能是上一次的）继续加载。
 */
public class getHotIllegalMarkerBGHelper {
    private static final String TAG = getHotIllegalMarkerBGHelper.class.getSimpleName();
    public static final String HIGH_TRAFFIC_JSON = "HIGH_TRAFFIC_JSON";

    public interface OnGetHotIllegalMarkerBGHelperListener {
        void onResult();
    }

    public static void initHighTrafficData(Context context, final OnGetHotIllegalMarkerBGHelperListener listener) {
        String url = ZiGongConfig.BASEURL + "/api50/illegaladdr/get_illegal_types.php";
        HttpGetFromServer getFromServer = new HttpGetFromServer(context, url, false, null);
        getFromServer.setIsShowNetWordErrorToast(false);
        getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String info) {
                if (state == 1 && !TextUtils.isEmpty(info)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(info);
                        if ("true".equals(jsonObject.getString("state"))) {
                            SharedPreferencesUtil.saveString(HIGH_TRAFFIC_JSON, info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e(TAG, "--->>>parse error");
                    }
                }
                if (listener != null) {
                    listener.onResult();
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getFromServer);
    }
}
