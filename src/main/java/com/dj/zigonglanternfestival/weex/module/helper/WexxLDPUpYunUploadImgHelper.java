/*
 * Uploads one or more local images to UpYun and reports the joined remote URLs to a Weex JS
 * callback. action reads "|"-separated local paths, getImgs splits them, and each path starts its
 * own upload under one shared loading dialog. Each listener call bumps the count field and appends
 * a URL; when count equals the number of paths, the URLs joined by "|" go to the callback with
 * state "1" and the dialog is dismissed. The BLE variant follows the same path but also sends a
 * Bluetooth MAC and Base64-encodes the joined URLs.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WexxLDPUpYunUploadImgHelper {
    public static final String TAG = WexxLDPUpYunUploadImgHelper.class.getSimpleName();
    private Context context;
    /**
     * Static, so the static requestJsMethed overloads use whichever callback the latest
     * constructor stored.
     */
    private static JSCallback callback;
    public WexxLDPUpYunUploadImgHelper(Context context, JSCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject jsonObject) {
        try {
            // A missing key throws JSONException, which is printed, so no upload starts and the
            // callback is not invoked.
            String upload_local_img_paths = jsonObject.getString("upload_local_img_paths");//本地图片路径，例 /storage/sdcard0/1.jpg|/storage/sdcard0/2.jpg
            imgUpdateUpYun(upload_local_img_paths);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Completion counter shared by both upload methods; reset to 0 at the start of each batch and
     * compared against the batch size.
     */
    private int count;
    private void imgUpdateUpYun(String imgPath) {
        final StringBuilder upYunPaths = new StringBuilder();
        final ArrayList<String> imgs = getImgs(imgPath);
        // A null or empty path string yields an empty list, so neither a dialog nor a callback
        // happens.
        if (imgs!=null&&imgs.size()>0) {
            L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs.size());
            count = 0;

            final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "请稍后...");
            dialog.show();

            for (String path:imgs) {
                ImageUpdateUpYunUtils.uploadImage(((Activity) context),path,
                        new ConcreteWapImgHttpUrl()
                        , new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String upYunPath) {
                        count++;
                        // URLs are appended in the order the listener is called, each followed by
                        // a "|".
                        upYunPaths.append(upYunPath).append("|");
                        if (count == imgs.size()) {
                            // Drops the trailing separator: after uploads returning "a" and "b"
                            // the builder holds "a|b|" and "a|b" is sent.
                            requestJsMethed("1", upYunPaths.substring(0,upYunPaths.length()-1));
                            dialog.dismiss();
                        }
                    }
                }, null);
            }
        }

    }
    //蓝牙打印使用
    public void imgUpdateUpYun_BLE(String imgPath,final String BLEMac) {
        Log.i("UploadImageUtils","  uploadImg()------->>>realMethod:  6");
        final StringBuilder upYunPaths = new StringBuilder();
        final ArrayList<String> imgs = getImgs(imgPath);
        if (imgs!=null&&imgs.size()>0) {
            Log.i("UploadImageUtils","  uploadImg()------->>>realMethod:  7");
            L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs.size());
            count = 0;

            // Same flow as imgUpdateUpYun, except the result goes to the three-argument
            // requestJsMethed along with the MAC.
            final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "请稍后...");
            dialog.show();

            for (String path:imgs) {
                Log.i("UploadImageUtils","  uploadImg()------->>>realMethod:  8");
                ImageUpdateUpYunUtils.uploadImage(((Activity) context),path,
                        new ConcreteWapImgHttpUrl()
                        , new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String upYunPath) {
                        count++;
                        upYunPaths.append(upYunPath).append("|");
                        Log.i("UploadImageUtils","  uploadImg()------->>>realMethod:  9:"+upYunPaths);
                        if (count == imgs.size()) {
                            String imgPaths = upYunPaths.substring(0,upYunPaths.length()-1);
                            Log.i("UploadImageUtils","  uploadImg()------->>>realMethod:  10:"+imgPaths);
                            requestJsMethed("1", imgPaths,BLEMac);
                            dialog.dismiss();
                        }
                    }
                }, null);
            }
        }

    }


    /**
     * Splits on a literal "|" (escaped because split takes a regex): "x|y" gives ["x","y"]; a
     * string with no separator becomes a one-element list.
     */
    private ArrayList<String> getImgs(String img_paths) {
        ArrayList<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(img_paths)) {
            String[] path = img_paths.split("\\|");
            // split drops trailing empty strings, so "x|" yields a single element and the else
            // branch adds the whole "x|" unchanged.
            if (path != null && path.length > 1) {
                for (String p : path) {
                    imgs.add(p);
                }
            } else {
                imgs.add(img_paths);
            }
        }
        return imgs;
    }
    /**
     * 跳转js方法
     *
     * @param state 状态 0.失败，1.成功
     */
    public static void requestJsMethed(String state, String imgs) {
        try {
            // Builds {"id_type":"Android","state":...,"upyun_upload_http_imgs":...}; this file
            // only ever passes state "1".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type", "Android");//端标识
            jsonObject.put("state", state);//失败成功状态
            jsonObject.put("upyun_upload_http_imgs", imgs);//又拍云上传返回图片用"|"分隔
            // With no callback set the result is only logged.
            if(callback !=null ){
                callback.invoke(jsonObject.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:"+ jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //蓝牙打印
    public static void requestJsMethed(String state, String imgs,String BlueToothMac) {
        try {
            // Bluetooth payload: carries the MAC under "BLEMac" and the joined URLs Base64-encoded
            // under "upload_imgs".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type", "Android");//端标识
            jsonObject.put("state", state);//失败成功状态
            jsonObject.put("BLEMac", BlueToothMac);//蓝牙地址

            try {
                // Base64.DEFAULT wraps output lines and appends a newline; getBytes uses the
                // platform default charset. A failure here is caught so the callback still fires,
                // only without "upload_imgs".
                jsonObject.put("upload_imgs",Base64.encodeToString(imgs.getBytes(), Base64.DEFAULT));//又拍云上传返回图片用"|"分隔
                Log.i(TAG, "--->>>onEventMainThread BLEMac Base64:"+Base64.encodeToString(imgs.getBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "--->>>onEventMainThread BLEMac Base64: IOException");
            }
            if(callback !=null ){
                callback.invoke(jsonObject.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread BLEMac r1:"+ jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
