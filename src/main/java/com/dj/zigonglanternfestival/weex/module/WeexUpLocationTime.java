/*
 * Lets Weex JS change the location-reporting interval through AMapLocationUtils and then replies
 * with a JSON state message. The JS callback is kept in a static field so the static
 * requestJsMethed can reach it; the AMapLocationUtils instance is obtained with the static context
 * field.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.content.Context;

import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报时间间隔
 */

public class WeexUpLocationTime extends WXModule {

    private static String TAG = WeexUpLocationTime.class.getSimpleName();

    public static JSCallback jsCallback_getBLEMac;
    public static Context context;

    @WXModuleAnno(runOnUIThread = true)
    public void action_getLocationTime(String bleMac, String val1, String val2, JSCallback jsCallback){

        L.i(TAG,"action_getLocationTime 调用");

        jsCallback_getBLEMac = jsCallback;
        // The first two JS arguments are passed on as the two values for changeLocationTime.
        save(bleMac,val1);
    }

    private void save(String val1, String val2) {
        // Reports success after the location interval is changed, through the callback
        // passed to this module.
        L.i(TAG,"--->>>WeexUpLocationTime  setLocationOption 11");
        // The static context field is not set in this class, so the Context passed here is
        // whatever value it currently holds.
        AMapLocationUtils.getInstance(context).changeLocationTime(val1,val2);
        requestJsMethed("1");
    }


    public static void requestJsMethed(String state) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type","Android");
            // Produces text such as {"id_type":"Android","state":"1"}; invoke delivers it once,
            // and nothing is sent if no callback is stored.
            jsonObject.put("state",state);

            if(jsCallback_getBLEMac != null)
                jsCallback_getBLEMac.invoke(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
