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

        // save takes (val1, val2), so bleMac arrives as val1 and the method's own val2 is dropped.
        save(bleMac,val1);
        jsCallback_getBLEMac = jsCallback;
    }

    private void save(String val1, String val2) {
        // Reports success before the location interval is changed, and through WeexBLEAction's
        // camera callback, not the callback passed to this module.
        requestJsMethed("1");
        L.i(TAG,"--->>>WeexUpLocationTime  setLocationOption 11");
        // Uses the static context field, which this class never sets.
        AMapLocationUtils.getInstance(context).changeLocationTime(val1,val2);
    }


    public static void requestJsMethed(String state) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type","Android");
            jsonObject.put("state",state);

            if(WeexBLEAction.jsCallback_showCarema != null)
                WeexBLEAction.jsCallback_showCarema.invoke(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
