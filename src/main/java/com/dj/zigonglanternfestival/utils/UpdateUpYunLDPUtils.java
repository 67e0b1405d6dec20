/*
 * Uploads a '|'-separated list of local image paths to UpYun one by one and reports the joined
 * result URLs back to a JavaScript caller, either through a JsBridge CallBackFunction or a Weex
 * JSCallback. Each entry point splits the input with getImgs, shows a loading dialog, starts one
 * upload per path, and counts completed callbacks in the shared static count. When the count
 * reaches the list size, it passes the URLs, joined by '|', to the matching requestJsMethed
 * variant and dismisses the dialog.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUpYunLDPUtils {

    private final static String TAG = UpdateUpYunLDPUtils.class.getSimpleName();

    /**
     * Completion counter for the current batch; it is reset to 0 at the start of each batch and
     * raised once per upload callback.
     */
    private static int count;

    /**
     * The context must be an Activity because it is cast for uploadImage. An empty or null imgs
     * string yields no uploads, no dialog and no callback.
     */
    public static void imgUpdateUpYun(Context context, String imgs, final CallBackFunction callbackContext) {
        final StringBuilder upYunPaths = new StringBuilder();
        final ArrayList<String> imgs$ = getImgs(imgs);
        if (imgs$ != null && imgs$.size() > 0) {
            L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs$.size());
            count = 0;
            final Dialog loadingDialog = PublicLoadingDialog.createLoadingDialog(context, "请稍后...");
            loadingDialog.show();
            for (String s : imgs$) {
                ImageUpdateUpYunUtils.uploadImage((Activity) context, s, new ConcreteWapImgHttpUrl(), new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String resulturl) {
                        count++;
                        // URLs are appended in the order the upload callbacks arrive, which need
                        // not match input order.
                        upYunPaths.append(resulturl).append("|");
                        if (count == imgs$.size()) {
                            // The substring drops the trailing separator: results "u1" and "u2"
                            // build "u1|u2|", which is sent as "u1|u2" with state "1".
                            requestJsMethed("1", upYunPaths.substring(0, upYunPaths.length() - 1), callbackContext);
                            loadingDialog.dismiss();
                        }
                    }
                }, null);
            }
        }
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it splits on a literal '|', so
     * "a|b" gives [a, b]. A single piece keeps the whole string, and because split drops trailing
     * empty pieces, "a|" is added unchanged as "a|".
     */
    private static ArrayList<String> getImgs(String imgs) {
        ArrayList<String> imgs$ = new ArrayList<>();
        if (!TextUtils.isEmpty(imgs)) {
            String[] split = imgs.split("\\|");
            if (split != null && split.length > 1) {
                for (String s : split) {
                    imgs$.add(s);
                }
            } else {
                imgs$.add(imgs);
            }
        }
        return imgs$;
    }

    /**
     * Sends a JSON object with id_type, state and the joined URLs. With a null callback it only
     * logs, and a JSONException is printed and swallowed.
     */
    public static void requestJsMethed(String state, String upYunImgs, CallBackFunction callbackContext) {
        try {
            JSONObject r1 = new JSONObject();
            r1.put("id_type", "Android");
            r1.put("state", state);
            r1.put("upyun_upload_http_imgs", upYunImgs);
            if (callbackContext != null) {
                callbackContext.onCallBack(r1.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上传图片并返回js 结果 （针对 weex）
    public static void imgUpdateUpYunFormWeex(String imgs, final JSCallback callbackContext, Context context) {
        final StringBuilder upYunPaths = new StringBuilder();
        final ArrayList<String> imgs$ = getImgs(imgs);
        if (imgs$ != null && imgs$.size() > 0) {
            L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs$.size());
            count = 0;
            final Dialog loadingDialog = PublicLoadingDialog.createLoadingDialog(context, "请稍后...");
            loadingDialog.show();
            for (String s : imgs$) {
                ImageUpdateUpYunUtils.uploadImage((Activity) context, s, new ConcreteWapImgHttpUrl(), new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String resulturl) {
                        count++;
                        upYunPaths.append(resulturl).append("|");
                        if (count == imgs$.size()) {
                            requestJsMethedFormWeex("1", upYunPaths.substring(0, upYunPaths.length() - 1), callbackContext);
                            loadingDialog.dismiss();
                        }
                    }
                }, null);
            }
        }
    }

    /**
     * Builds the same JSON as requestJsMethed and delivers it through JSCallback.invoke.
     */
    public static void requestJsMethedFormWeex(String state, String upYunImgs, JSCallback callback) {
        try {
            JSONObject r1 = new JSONObject();
            r1.put("id_type", "Android");
            r1.put("state", state);
            r1.put("upyun_upload_http_imgs", upYunImgs);
            if (callback != null) {
                callback.invoke(r1.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
