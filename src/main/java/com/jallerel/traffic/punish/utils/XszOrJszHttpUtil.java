/*
 * Sends a licence image to a recognition endpoint and reports the result through OnRequestHttp.
 * requestHttp picks the endpoint from type and posts the image as the image_data field through
 * HttpPostFromServer. It then maps the returned state code to onSucc or onFiled.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Desc: 获取行驶证或驾驶证 http 请求工具
 */
public class XszOrJszHttpUtil {
    /**
     * The base address comes from the panda.server system property when it is set, and from the
     * fixed default otherwise. It is read once when the class loads.
     */
    public static final String BASE_RZ_URL = System.getProperty("panda.server", "http://203.0.113.10:8052/");
    public final static String TAG = XszOrJszHttpUtil.class.getSimpleName();

    public static void requestHttp(Context context, int type, String imageData, final OnRequestHttp listener){
        String url;
        // Type 1 matches the dialog's driving-licence prompt; any other value is treated as a
        // vehicle licence.
        if (type == 1) {
            //驾驶证
            url = BASE_RZ_URL + "api/driverLicenseOcr.php";
        } else {
            //行驶证
            url = BASE_RZ_URL + "api/vehicleLicenseOcr.php";
        }
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("image_data", imageData));
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, true, "", params);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int st, String back) {
                try {
                    L.i(TAG, "---> XszOrJszHttpUtil json:" + back);
                    // State 1 passes the raw response text to onSucc, and state 2 sends a fixed
                    // failure message; any other state gets no callback. An exception thrown
                    // inside onSucc is caught and also reported through onFiled, so both callbacks
                    // can fire for one request.
                    if (st == 1) {
                        if (listener != null){
                            listener.onSucc(back);
                        }
                    } else if (st == 2) {
                        if (listener != null) {
                            listener.onFiled("信息识别失败，请重试");
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFiled("信息识别失败，请重试");
                    }
                    e.printStackTrace();
                }
            }
        });
        httpPostFromServer.execute();
    }

    public interface OnRequestHttp{
        void onSucc(String back);
        void onFiled(String msg);
    }

}
