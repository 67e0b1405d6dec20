/*
 * Bridges Bluetooth and camera actions between Weex JS and native code through static state.
 * action_getBLEMac stores a long-lived callback that setBLEMac later fills with the connection
 * state and MAC. action_showCarema starts the camera and records image-size and quality settings
 * from its JSON argument. When uploadImg runs later, those settings are used to shrink, rotate and
 * Base64-encode the photo, which is then sent to the stored camera callback.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.Base64;
import com.dj.zigonglanternfestival.utils.Bitmap2Base64Utils;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.JumpToBlueToothUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙操作
 */

public class WeexBLEAction extends WXModule {

    private static String TAG = WeexBLEAction.class.getSimpleName();

    /**
     * Static so that setBLEMac and requestJsMethed, which are static and called from elsewhere,
     * can reach the callbacks of the latest JS call.
     */
    public static JSCallback jsCallback_showCarema, jsCallback_getBLEMac;
    public static Context context;

    /**
     * Only img_mode has a default. The others stay null until an action_showCarema call parses
     * them, and getImgBase64DataByPath falls back to numeric defaults while they are null.
     */
    private static String img_max_height, img_max_width, img_quality,img_count,img_mode = "3";

    @WXModuleAnno(runOnUIThread = true)
    public void action_getBLEMac(String bleMac, JSCallback jsCallback){

        Log.i("s845454aas","action_getBLEMac  获取蓝牙地址");
        L.i(TAG,"action_getBLEMac 调用");
        ZiGongConfig.isWAP = false;
        jsCallback_getBLEMac = jsCallback;

        // The MAC is not returned here; it arrives through setBLEMac, which this refresh is
        // expected to trigger.
        JumpToBlueToothUtils.updateConnectedState();
    }

    public static void setBLEMac(String bleMac, boolean connectState) {

        // Calls that come before any action_getBLEMac are dropped.
        if (jsCallback_getBLEMac == null)
            return;

        String temConnectState;
        if (connectState)
            temConnectState = "1";
        else
            temConnectState = "0";

        //在js的H5返回，返回蓝牙MAC
        Map<String,String> map = new HashMap<>();

        map.put("isConnect", temConnectState);

        map.put("BLEMac", bleMac);

        L.i(TAG,"连接或断开蓝牙：connectState = "+temConnectState+"   BLEMac = "+bleMac);
        // invokeAndKeepAlive lets the same callback receive every later connect or disconnect
        // report, as a map such as {isConnect: "1", BLEMac: mac}.
        jsCallback_getBLEMac.invokeAndKeepAlive(map);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void action_showBLEList(JSCallback jsCallback){

        Log.i("s845454aas","action_showBLEList  打开蓝牙设备界面");
        ZiGongConfig.isWAP = false;
        JumpToBlueToothUtils.startDeviceScanActivity(mWXSDKInstance.getContext());
    }

    @WXModuleAnno(runOnUIThread = true)
    public void action_showCarema(String str, JSCallback jsCallback){

        Log.i("s845454aas","action_showCarema  打开相机");
        ZiGongConfig.isWAP = false;
        jsCallback_showCarema = jsCallback;
        context = mWXSDKInstance.getContext();
        // The camera starts before str is parsed, so bad JSON only leaves the earlier image
        // settings in place and does not stop the camera.
        JumpToBlueToothUtils.startCameraActivity(mWXSDKInstance.getContext());

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(str);
            org.json.JSONObject object = getDecodeStr(jsonObject);

            try {
                // Fields are set in order. If a key is missing, getString throws, and the fields
                // assigned before it keep their new values while the rest keep their old ones.
                img_max_height = object.getString("img_max_height");
                img_max_width = object.getString("img_max_width");
                img_quality = object.getString("img_quality");
                img_count = object.getString("img_count");
                img_mode = object.getString("img_mode");

                L.i(TAG,"--->>>action object:"+object.toString());

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }




    private org.json.JSONObject getDecodeStr(org.json.JSONObject jsonObject) {

        org.json.JSONObject object = jsonObject;

        try {
            // When a non-null data key is present, its Base64 text is decoded and parsed as the
            // real settings object; otherwise, or on any decode or parse failure, the input object
            // is returned unchanged.
            if (!jsonObject.isNull("data")) {
                String data = jsonObject.getString("data").toString();
                String str = new String(Base64.decode(data));
                 object = new org.json.JSONObject(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 拍照完成后，将图片回传给js
     * @param path
     */
    public static void uploadImg(String BLEMac, String path) {

        Log.i("s845454aas","action_showCarema uploadImg  imgPath:"+path+",BLEMac:"+BLEMac);

        // State "1" is always sent on this path.
        requestJsMethed("1",path,BLEMac);
    }

    public static void requestJsMethed(String state,String path, String BLEMac) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type","Android");
            jsonObject.put("state",state);
            jsonObject.put("BLEMac",BLEMac);

            // The image is encoded before the null check, so this work is done even when no camera
            // callback is stored.
            String imgBase64Data = getImgBase64DataByPath(path);
            jsonObject.put("upload_imgs",imgBase64Data);

            // invoke, unlike invokeAndKeepAlive, delivers to the callback once.
            if(jsCallback_showCarema != null)
                jsCallback_showCarema.invoke(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getImgBase64DataByPath(String path) {

        // Defaults used when the setting is null or not an integer. For example, img_max_width
        // "640" gives 640, while a missing value makes parseInt throw and keeps 200.
        int img_max_width_int = 200;
        int img_max_height_int = 200;
        try {
            img_max_width_int = Integer.parseInt(img_max_width);
            img_max_height_int = Integer.parseInt(img_max_height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.i(TAG,"--->>>onActivityResultByCameraOperation path:"+path);
        Bitmap smallBit  = ImageUtils.getSmallImageAsPath(path,img_max_width_int, img_max_height_int);
        // Rotated according to the file at path after scaling, so the bounds apply to the stored
        // orientation.
        smallBit = ImageFactory.rotateImage(smallBit,  path);

        int options = 100;
        try {
            // Quality falls back to 100 when img_quality is unset or not a number; for "80" the
            // bitmap is encoded at 80.
            options = Integer.parseInt(img_quality);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Bitmap2Base64Utils.bitmapToBase64(smallBit, options);
    }
}
