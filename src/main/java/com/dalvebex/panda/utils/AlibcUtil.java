/*
 * Helpers around the Alibaba Baichuan trade SDK. initAlibcTrade starts the SDK's asynchronous
 * setup for the application and only logs the outcome. jump opens a link described by an
 * AlibacJumpEntity through AlibcTrade.openByUrl, turning the entity's open-type string and pid
 * into the SDK's show and taoke parameters and adding a fixed isv_code extra. Trade results are
 * only logged, except that failure code -1 also shows a toast.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.utils.L;
import com.dalvebex.panda.entity.AlibacJumpEntity;

import java.util.HashMap;
import java.util.Map;

public class AlibcUtil {

    static String TAG = AlibcUtil.class.getSimpleName();


    public static void initAlibcTrade(Application application){

        AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {

            public void onSuccess() {
                Log.i(TAG,"AlibcTradeSDK Init onSuccess");

            }

            public void onFailure(int code, String msg) {
                Log.i(TAG,"AlibcTradeSDK Init onFailure code:"+code+"  msg:"+msg);
            }
        });

    }

    public static void jump(final Activity activity, AlibacJumpEntity alibacJumpEntity) {
        // A null entity returns silently and nothing opens.
        if(alibacJumpEntity == null){
            return;
        }

        L.i(TAG,"---> bb alibacJumpEntity:"+JSON.toJSONString(alibacJumpEntity));


        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");

        AlibcShowParams alibcShowParams = null;
        // Open type: empty or missing gives Native, "AlibcOpenTypeAuto" gives Auto,
        // "AlibcOpenTypeNative" gives Native, and any other text passes null show params.
        if(!TextUtils.isEmpty(alibacJumpEntity.getOpenType())){
            if(alibacJumpEntity.getOpenType().equals("AlibcOpenTypeAuto")){
                alibcShowParams = new AlibcShowParams(OpenType.Auto);
            }else if(alibacJumpEntity.getOpenType().equals("AlibcOpenTypeNative")){
                alibcShowParams = new AlibcShowParams(OpenType.Native);
            }else {
                alibcShowParams= null;
            }
        }else {
            alibcShowParams = new AlibcShowParams(OpenType.Native);
        }

        AlibcTaokeParams alibcTaokeParams = null;
        // Taoke params are built only when a pid is present, with the other two arguments null;
        // otherwise null is passed.
        if(!TextUtils.isEmpty(alibacJumpEntity.getPid())){
            alibcTaokeParams = new AlibcTaokeParams(alibacJumpEntity.getPid(), null, null);
        }


        // The second argument is an empty string, and the web callbacks are fresh default
        // WebViewClient and WebChromeClient instances, so no page events are handled here.
        AlibcTrade.openByUrl(activity, "", alibacJumpEntity.getJump_url(), null,
                new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        AlibcLogger.i(TAG, "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);
                        // Only code -1 reaches the user, as a short toast with the SDK's message;
                        // other failures are only logged. activity is declared final so this
                        // callback can use it.
                        if(code ==-1){
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
