/*
 * Handles the server's JSON reply after the user taps next while binding a driving licence. If
 * binding_end reads "true", it shows the reply's msg as a long toast, passes the licence to Util's
 * save helper and sends message 4 to the caller's handler. Otherwise it reads the driver and car
 * details and opens BindDrivingLicenceActivity with them. One shared instance comes from
 * getInstance.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.punish.BindDrivingLicenceActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

/**
 * 添加代码检测绑定情况
 *
 */
public class BindingDriverInformationRequest {
    private static final String TAG = BindingDriverInformationRequest.class.getSimpleName();
    /**
     * Holds the most recently parsed reply and is overwritten on each call, so calls on the shared
     * instance share it.
     */
    private JSONObject jsonString;


    /**
     * The nested holder class is loaded on the first call, which builds the single instance
     * lazily.
     */
    public static BindingDriverInformationRequest getInstance() {
        return BindingDriverInformationRequestInner.bindingDriverInformationRequest;
    }

    //点击下一步 (result: the server's reply to the binding request)
    public void doWhenReturnFromServe_ClickNextButton(Context mContext, Handler handlerMain, String drivinglicence, String result) {
        Log.i(TAG, "doWhenReturnFromServe_ClickNextButton");
        try {
            jsonString = new JSONObject(result);
            // Any missing key makes get throw JSONException, which ends the method in the catch
            // with no toast, message or new screen. toString turns a JSON boolean true into
            // "true", so both a boolean and a string match.
            String binding_end = jsonString.get("binding_end").toString();//false：未绑定
            Log.i(TAG, "binding_end==" + binding_end);
            if (binding_end != null && binding_end.equals("true")) {
                ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_LONG).show();
                Util.saveDrivingLienseInfoToSharedPreferences(mContext, drivinglicence);
                handlerMain.sendEmptyMessage(4);
            } else {
                String driver_info = jsonString.get("driver_info").toString();
                String car_info = jsonString.get("car_info").toString();

                Log.i(TAG, "drive_info==" + driver_info);
                Log.i(TAG, "car_info==" + car_info);
                // 绑定的普通车辆信息
                ArrayList<CarInfo> carInfoList = (ArrayList<CarInfo>) JSON.parseArray(car_info, CarInfo.class);
                JSONObject driver_infoobject = new JSONObject(driver_info);
                String driver_phone = driver_infoobject.get("driver_phone").toString();

                String stepKey = jsonString.get("step_key").toString();
                Log.i(TAG, "carInfoList.size==" + carInfoList.size());
                Log.i(TAG, "carInfoList==" + carInfoList.toString());
                // Guards the get(0) below against an empty car list.
                if (carInfoList.size() > 0) {
                    Log.i(TAG, "carInfoList.get(0)==" + carInfoList.get(0).getCar_num());
                }
                Intent intent = new Intent();
                intent.setClass(mContext, BindDrivingLicenceActivity.class);
                intent.putExtra("driveLicence", drivinglicence);
                intent.putExtra("carInfo", carInfoList);
                intent.putExtra("step_key", stepKey);
                intent.putExtra("driver_phone", driver_phone);
                mContext.startActivity(intent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static class BindingDriverInformationRequestInner {
        static BindingDriverInformationRequest bindingDriverInformationRequest = new BindingDriverInformationRequest();
    }

}
