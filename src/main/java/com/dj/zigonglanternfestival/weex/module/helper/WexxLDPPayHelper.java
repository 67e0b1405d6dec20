/*
 * Forwards a Weex page's Alipay payment to AlipayHelper: action packs the JSON and the JS callback
 * into a PayBean and calls pay on a new helper built from the Activity context. Because the
 * callback is static, the helper constructed last supplies it.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.pay.demo.PayBean;
import com.dj.zigonglanternfestival.helper.AlipayHelper;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

public class WexxLDPPayHelper {
    public static final String TAG = "Device";
    private Context context;
    private static JSCallback callback;
    private static final String keyStr="YOUR_KEY";
    public WexxLDPPayHelper(Context context,JSCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject jsonObject) {
        try {
            PayBean payBean = new PayBean();
            payBean.setWeexCallback(callback);
            payBean.setWeexJsonObject(jsonObject);
            // The context must be an Activity; otherwise ClassCastException is caught and printed
            // and no payment starts.
            AlipayHelper alipayHelper = new AlipayHelper((Activity)context,payBean);
            alipayHelper.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }




    }



}
