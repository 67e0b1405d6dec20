/*
 * Fetches the cars the stored user can bind once a driving licence is already bound, then opens
 * the matching screen. It sends the stored phone and password to get_cars_by_driver.php through
 * HttpGetFromServer, which shows a progress text and reports back through state callbacks.
 * Callback 0 parses the body into jsonString, and callback 1 then decides. A "false" state or an
 * empty car list opens BindMotorVehicleNoCar, while a non-empty list opens
 * BindMotorVehicleActivity with the cars and step_key. Callback 0 must arrive before 1, since 1
 * only reads the stored object.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.NoBindCarInfo;
import com.jallerel.traffic.punish.BindMotorVehicleActivity;
import com.jallerel.traffic.punish.BindMotorVehicleNoCar;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.constant.Constant;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 点击我是车主选择了 ---》我已绑定驾驶证
 * 点击的【添加车辆】
 *
 */
public class GetCarsByDriverRequest {
    private static final String TAG = GetCarsByDriverRequest.class.getSimpleName();

    /**
     * The last parsed response, kept on the singleton between callbacks 0 and 1 of a request.
     */
    private JSONObject jsonString;

    public static GetCarsByDriverRequest getInstance() {
        return GetCarsByDriverRequestInner.getCarsByDriverRequest;
    }

    //点击添加车辆 -->已经添加过驾驶证了
    public void doWhenClickAddCar_alreadyBindLiscence(final Context mContext) {
        String urlString = SelfHelpPunishConfig.BASEURL + "/user_api/api1/get_cars_by_driver.php";
        // Credentials come from the SharedPreferences map and are trimmed, so surrounding spaces
        // are not sent.
        HashMap<String, String> map = Util.getSharedPreferencesMap(mContext);
        String username = map.get(Constant.USERNAME).trim();
        String pwd = map.get(Constant.PASSWORD).trim();

        List<BasicNameValuePair> requestPairs = new ArrayList<BasicNameValuePair>();
        requestPairs.add(new BasicNameValuePair("phone", username));
        requestPairs.add(new BasicNameValuePair("pass", pwd));
        Log.e(TAG, "urlString=====" + urlString);
        Log.e(TAG, "username=====" + username);
        // The password is logged only as a mask.
        Log.e(TAG, "pwd=====******");
        HttpGetFromServer getFromServer = new HttpGetFromServer(mContext, urlString, "正在获取车辆信息...", true, requestPairs);
        getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int what, String content) {
                try {
                    switch (what) {
                        case 0:
                            try {
                                // On a JSON error, jsonString keeps its previous value, which is
                                // null only before any response has parsed.
                                jsonString = new JSONObject(content);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + jsonString);
                            break;
                        case 1:
                            // No screen opens when no response has been parsed yet.
                            if (jsonString == null)
                                return;
						    /*获取登录状态码*/
                            try {
                                // This matches only a string value. {"state":"false"} shows msg
                                // and goes to the no-car screen, while a JSON boolean false is
                                // returned as a Boolean and falls through to the car list.
                                if ("false".equals(jsonString.get("state"))) {
                                    ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    Intent it = new Intent();
                                    it.setClass(mContext, BindMotorVehicleNoCar.class);//未绑定车辆
                                    mContext.startActivity(it);
                                    return;
                                }
                                try {

                                    // A missing car_info or step_key key throws JSONException,
                                    // which is printed, and nothing opens.
                                    ArrayList<NoBindCarInfo> mNoBindCarInfo = (ArrayList<NoBindCarInfo>) JSON.parseArray(jsonString.getString("car_info"), NoBindCarInfo.class);
                                    // A null or empty parse result leads to the same screen as the
                                    // "false" state, but without the toast.
                                    if (mNoBindCarInfo != null && mNoBindCarInfo.size() > 0) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, BindMotorVehicleActivity.class);
                                        intent.putExtra("no_bind_car", mNoBindCarInfo);
                                        intent.putExtra("step_key", jsonString.get("step_key").toString());
                                        mContext.startActivity(intent);
                                    } else {//未绑定车辆
                                        Intent it = new Intent();
                                        it.setClass(mContext, BindMotorVehicleNoCar.class);
                                        mContext.startActivity(it);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(mContext,
                            mContext.getResources().getString(R.string.app_load_data_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Nothing is sent until execute; results come only through the listener above.
        getFromServer.execute();

    }


    /**
     * The holder class builds the single instance on the first getInstance call.
     */
    private static class GetCarsByDriverRequestInner {
        static GetCarsByDriverRequest getCarsByDriverRequest = new GetCarsByDriverRequest();
    }

}
