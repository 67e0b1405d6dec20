/*
 * Opens a camera activity from Weex and keeps the JS callback and Context in static fields. Later,
 * the static requestJsMethed uploads the resulting image through UpdateUpYunLDPUtils and returns
 * the result to that callback. Because the state is static, only the most recent caller receives
 * the result.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltetra.recordlib.RecordVideoActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.UpdateUpYunLDPUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * weex自动拍照
 */

public class WeexAutoPhoto extends WXModule {

    private static String TAG = WeexAutoPhoto.class.getSimpleName();
    public static final int AUTO_TAKE_PHOTO_TYPE = 7007;

    public static JSCallback jsCallback_showCarema;
    public static Context context;

    @WXModuleAnno(runOnUIThread = true)
    public void action_showCarema(String fortType, String funcId, String bleMac, String imgQulity, String bmpW, String bmpH, JSCallback jsCallback){

        Log.i("s845454aas","action_showCarema  打开相机");
        ZiGongConfig.isWAP = false;
        // Stored statically because requestJsMethed is static and is called from outside the
        // module instance.
        jsCallback_showCarema = jsCallback;
        context = mWXSDKInstance.getContext();
        startCarmaActivity(fortType);
    }

    /**
     * 上传图片，并通过js回调返回结果
     * @param imgPath 图片路径
     */
    public static void requestJsMethed(String imgPath) {
        // Uses the callback and Context saved by the last action_showCarema call, so that method
        // must run first.
        UpdateUpYunLDPUtils.imgUpdateUpYunFormWeex(imgPath, jsCallback_showCarema,context);

    }

    private void startCarmaActivity(String fortType) {

        // The request code AUTO_TAKE_PHOTO_TYPE (7007) identifies this result in onActivityResult.
        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.putExtra("auto_photo_type",1003);
        intent.putExtra("auto_photo_fornt_type",fortType);
        ((Activity)context).startActivityForResult(intent,AUTO_TAKE_PHOTO_TYPE);
    }
}
