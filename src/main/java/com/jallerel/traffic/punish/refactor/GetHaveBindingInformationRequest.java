/*
 * Loads the driver licences and cars already bound to the stored account and reports the outcome
 * to a caller's Handler. initData reads the stored phone and password, hashes the password with
 * SHA256.Encrypt, and posts both to have_binding_information.php through HttpGetFromServer.
 * Callback 0 parses the body into jsonString. Callback 1 checks state and parses car_info and
 * driver_info into the two list fields, and callback 2 marks a network failure. Every outcome is a
 * message with what GET_DRIVING_INFOS, and each post is skipped once
 * ActivityUtils.activityIsFinish(mContext) returns true.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.constant.Constant;
import com.jallerel.traffic.punish.utils.SHA256;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 已绑定状态检测
 *
 */
public class GetHaveBindingInformationRequest {

    /**
     * Every message from initData uses this what, so the receiver tells outcomes apart by content.
     * Success carries a Bundle holding DRIVER_INFOLIST and CAR_INFOLIST, callback 2 sets obj to
     * GET_DRIVING_INFOS_NETWORK_ERROR, and any other failure carries neither.
     */
    public static final int GET_DRIVING_INFOS = 2;
    public static final String GET_DRIVING_INFOS_NETWORK_ERROR = "get_driving_infos_network_error";
    public static final String DRIVER_INFOLIST = "driver_infolist";
    public static final String CAR_INFOLIST = "car_infolist";
    private JSONObject jsonString;

    /**
     * Both lists start empty. car_infoList is replaced before driver_info is read, so a failing
     * driver_info can leave it newer than driver_infoList; failure messages carry neither list.
     */
    private ArrayList<DrivingInfo> driver_infoList = new ArrayList<DrivingInfo>();
    private ArrayList<MyCarInfo> car_infoList = new ArrayList<MyCarInfo>();

    public static GetHaveBindingInformationRequest getInstance() {
        return GetHaveBindingInformationInner.getHaveBindingInformation;
    }

    public void initData(final Context mContext, final Handler mHandler) {
        HashMap<String, String> map = Util.getSharedPreferencesMap(mContext);
        String username = map.get(Constant.USERNAME).trim();
        String pwd = map.get(Constant.PASSWORD).trim();
        // 密码加密
        pwd = SHA256.Encrypt(pwd, null);
        // 请求数据
        List<BasicNameValuePair> requestPairs = new ArrayList<BasicNameValuePair>();
        requestPairs.add(new BasicNameValuePair("phone", username));
        requestPairs.add(new BasicNameValuePair("pass", pwd));
        // 服务器url
        String urlString = SelfHelpPunishConfig.BASEURL + "/user_api/api1/have_binding_information.php";
        // 获取信息提示
        String dialogText = mContext.getResources().getString(R.string.get_driving_and_car_infos);
        HttpGetFromServer getFromServer = new HttpGetFromServer(mContext, urlString, dialogText, true, requestPairs);
        getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int what, String content) {
                try {
                    switch (what) {
                        case 0: // 从服务器得到响应信息
                            try {
                                jsonString = new JSONObject(content);
                            } catch (JSONException e1) {
                                // A body that is not valid JSON is reported at once as a plain
                                // failure message.
                                if (ActivityUtils.activityIsFinish(mContext)) {
                                    return;
                                }
                                Message msg = new Message();
                                msg.what = GET_DRIVING_INFOS;
                                mHandler.sendMessage(msg);
                                e1.printStackTrace();
                            }
                            break;
                        case 1: // 交互成功
                            try {
                                // No response has parsed yet, so a plain failure is reported.
                                if (jsonString == null) {
                                    if (ActivityUtils.activityIsFinish(mContext)) {
                                        return;
                                    }
                                    Message msg = new Message();
                                    msg.what = GET_DRIVING_INFOS;
                                    mHandler.sendMessage(msg);

                                    return;
                                }
                                // Only the string "false" matches here. The server msg is toasted,
                                // then a plain failure is posted, with the finish check repeated
                                // after the toast.
                                if ("false".equals(jsonString.get("state"))) {
                                    if (ActivityUtils.activityIsFinish(mContext)) {
                                        return;
                                    }
                                    ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    if (ActivityUtils.activityIsFinish(mContext)) {
                                        return;
                                    }
                                    Message msg = new Message();
                                    msg.what = GET_DRIVING_INFOS;
                                    mHandler.sendMessage(msg);
                                    return;
                                }
                                // A missing car_info or driver_info throws JSONException, which is
                                // caught below and reported as a plain failure.
                                car_infoList = (ArrayList<MyCarInfo>) JSON.parseArray(jsonString.getString("car_info"), MyCarInfo.class);
                                driver_infoList = (ArrayList<DrivingInfo>) JSON.parseArray(jsonString.getString("driver_info"), DrivingInfo.class);

                                L.i("TAG yb", "---> have_binding_information:" + jsonString);
                                if (ActivityUtils.activityIsFinish(mContext)) {
                                    return;
                                }
                                // Only this success path sends the Bundle built from the fields
                                // just filled.
                                Message msg = getSendMessage();
                                msg.what = GET_DRIVING_INFOS;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                if (!ActivityUtils.activityIsFinish(mContext)) {
                                    Message msg = new Message();
                                    msg.what = GET_DRIVING_INFOS;
                                    mHandler.sendMessage(msg);
                                }
                                e.printStackTrace();
                            }
                            break;
                        // Setting obj lets the receiver tell a network failure from a server or
                        // parse failure.
                        case 2: //交互失败,可能网络不好
                            if (ActivityUtils.activityIsFinish(mContext)) {
                                return;
                            }
                            Message msg = new Message();
                            msg.obj = GET_DRIVING_INFOS_NETWORK_ERROR;
                            msg.what = GET_DRIVING_INFOS;
                            mHandler.sendMessage(msg);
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
        getFromServer.execute();
    }

    // 把自助缴罚用户信息装入信息,以便共享
    private Message getSendMessage() {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DRIVER_INFOLIST, driver_infoList);
        bundle.putSerializable(CAR_INFOLIST, car_infoList);

        L.i("TAG yb", "---> have_binding_information getSendMessage:" + JSON.toJSONString(driver_infoList)
                + " ,\ncar_infoList:" + JSON.toJSONString(car_infoList));
        msg.setData(bundle);
        return msg;
    }


    /**
     * The holder's static field creates the single instance on the first getInstance call, so its
     * list fields are shared by all callers.
     */
    private static class GetHaveBindingInformationInner {
        static GetHaveBindingInformationRequest getHaveBindingInformation = new GetHaveBindingInformationRequest();
    }

}
