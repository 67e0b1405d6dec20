/*
 * Lets the web page pick images from the gallery and upload them, then answers with their remote
 * URLs. execute parses the request for the maximum count and opens PictureSelector. On a result,
 * it hands the list to imgUpdateUpYun, which starts one upload per image and joins the URLs as
 * each listener reports back. The answer goes to the static JSCommonJump.mJsCallBackFunction, not
 * to the callback passed to execute.
 */
package com.draritix.addition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.dj.zigonglanternfestival.utils.GlideEngine;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.draritix.JSCommonJump;
import com.draritix.addition.bean.BridgeBean;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public class ChooseUpLoadImgAddition extends BaseAddition {

    public static final String TAG = ChooseUpLoadImgAddition.class.getSimpleName();
    public static final String LIST_SPACE = "|";
    public static final String NEW_LIST_SPACE = ",";

    /**
     * Number of uploads that have reported back in the current batch; reset to 0 at the start of
     * each batch and compared with the batch size.
     */
    private int count;

    @Override
    public boolean execute(Context context, String oringinUrl, CallBackFunction function) {
        super.execute(context, oringinUrl, function);
        final BridgeBean bridgeBean = JSON.parseObject(oringinUrl, BridgeBean.class);
        // The selection limit comes from the request's num field; cancelling the picker does
        // nothing, so no answer is sent to the page.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(bridgeBean.getNum())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        //又拍云上传带回调 异步回调
                        imgUpdateUpYun(context, result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        return true;
    }

    private void imgUpdateUpYun(Context context, ArrayList<LocalMedia> imgs) {
        final StringBuilder upYunPaths = new StringBuilder();
        if (imgs != null && imgs.size() > 0) {
            L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs.size());
            // Reset before the uploads start so that a previous batch's count cannot trip the
            // completion check.
            count = 0;
            final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "请稍后...");
            dialog.show();
            final int size = imgs.size();
            for (LocalMedia localMedia : imgs) {
                // Uploads run one per image without waiting on each other; on API 29 and above the
                // real path is passed rather than getPath.
                ImageUpdateUpYunUtils.uploadImage((Activity) context,
                        Build.VERSION.SDK_INT >= 29 ? localMedia.getRealPath() : localMedia.getPath(),
                        new ConcreteWapImgHttpUrl()
                        , new UpdataUpYunListener() {
                            @Override
                            public void onImageUpdateUpYun(String url) {
                                count++;
                                upYunPaths.append(url + NEW_LIST_SPACE);
                                // Only the last report finishes the batch: with 3 images, the
                                // third report sees count 3 == size, and a buffer of "a,b,c," is
                                // trimmed of its trailing comma to "a,b,c".
                                if (count == size) {
                                    String upStr = upYunPaths.substring(0, upYunPaths.length() - 1);
                                    dialog.dismiss();
                                    if (JSCommonJump.mJsCallBackFunction != null) {
                                        String json = "{\"imgs\":\"" + upStr + "\"}";
                                        JSCommonJump.mJsCallBackFunction.onCallBack(json);
                                        // Clearing the static callback limits each callback to a
                                        // single answer.
                                        JSCommonJump.mJsCallBackFunction = null;
                                    }
                                }
                            }
                        }, null);
            }
        }
    }

}
