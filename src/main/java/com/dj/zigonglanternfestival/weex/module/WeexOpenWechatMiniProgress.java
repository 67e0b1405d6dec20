/*
 * Opens a mini program from Weex JS. It parses the json argument with fastjson into an
 * OpenWechatMiniBean and passes its id, path and type to OpenWechatMiniProgramUtil.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.model.OpenWechatMiniBean;
import com.dj.zigonglanternfestival.utils.OpenWechatMiniProgramUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class WeexOpenWechatMiniProgress extends WXModule {
    private static String TAG = WeexOpenWechatMiniProgress.class.getSimpleName();
    public static Context context;
    @WXModuleAnno(runOnUIThread = true)
    public void open_wechat_progress(String json, String array, String AutoAlert){

        Log.i(TAG,"open_wechat_progress  打开微信小程序");
        context = mWXSDKInstance.getContext();
        // Returns without action when there is no Context or the JSON text is null or empty.
        if (context == null||TextUtils.isEmpty(json)){
            return;
        }
        OpenWechatMiniBean openWechatMiniBean = JSON.parseObject(json, OpenWechatMiniBean.class);
        // Opens nothing if parsing produces no bean.
        if (openWechatMiniBean!=null){
            OpenWechatMiniProgramUtil.openWechatMini(context,openWechatMiniBean.getYsid(),openWechatMiniBean.getPath(),openWechatMiniBean.getWXMiniProgramType());
        }

    }
}
