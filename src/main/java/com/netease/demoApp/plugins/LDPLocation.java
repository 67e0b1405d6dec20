/*
 * Serves the page's "start_location" request. It shows a loading dialog and asks AMapLocationUtils
 * for a location through an anonymous listener. On success or failure, it copies latitude,
 * longitude and address into fields and returns them through the stored callback as JSON.
 */
package com.netease.demoApp.plugins;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPLocation extends LDJSPlugin implements AMapLocationUtils.CallLocation, LocationSource {
    public static final String TAG = "Device";
    private final static String keyStr = "KEY_PLACEHOLDER";
    /**
     * An instance field, so the reply goes to the callback of the latest execute call on this
     * plugin instance.
     */
    private LDJSCallbackContext callbackContext;

    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        if (realMethod.equals("start_location")) {
            ToastUtil.makeText(webView.getContext(), "开始定位接口", Toast.LENGTH_SHORT).show();
            showDialog(webView.getContext());
            // Both outcomes go through getLocationData, so the page gets a reply and the dialog
            // closes whether or not the location succeeds.
            AMapLocationUtils.getInstance(webView.getContext()).setCallLocation(webView.getContext(), new AMapLocationUtils.CallLocation() {
                @Override
                public void onLocation(AMapLocation aMapLocation) {
                    getLocationData(aMapLocation);
                    dismissDialog(webView.getContext());
                }

                @Override
                public void onLocationFail(AMapLocation aMapLocation) {
                    getLocationData(aMapLocation);
                    dismissDialog(webView.getContext());
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {

    }

    @Override
    public void onLocationFail(AMapLocation aMapLocation) {

    }

    /**
     * Created anew by each showDialog call; dismissDialog only closes the most recently created
     * one.
     */
    private Dialog progressDialog;

    private void dismissDialog(Context context) {
        if (!ActivityUtils.activityIsFinish(context) && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showDialog(Context context) {
        try {
            progressDialog = PublicLoadingDialog.createLoadingDialog(context,
                    "正在定位..", false, null);
            if (!ActivityUtils.activityIsFinish(context) && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * wd holds the latitude and jd the longitude. They persist between calls, so a null location
     * resends the previous values.
     */
    private double wd;
    private double jd;
    private String address;

    private void getLocationData(AMapLocation aMapLocation) {
        // State stays "" when aMapLocation is null. Error code 0 gives "1" and any other code
        // gives "2". Coordinates and address are still copied on failure.
        String state = "";
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                state = "1";
            } else {
                state = "2";
            }

            wd = aMapLocation.getLatitude();
            jd = aMapLocation.getLongitude();
            address = aMapLocation.getAddress();
        }
        Log.e(TAG, "---> infos:getLocationData  wd: " + wd + " ,jd: " + jd + " ,adress: " + address);
        requestJsMethedByLocation(state);
    }

    public void requestJsMethedByLocation(String state) {
    /*
    定位结果的回调
    @return
           state
           wd
           jd
           address
    */
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            // The coordinates are put as JSON numbers and the state as a string. org.json drops a
            // key whose value is null, so a null address leaves "address" out of the reply.
            r.put("wd", wd);
            r.put("jd", jd);
            r.put("address", address);
            if (callbackContext != null) {
                callbackContext.success(r);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Stores the listener handed over under the LocationSource contract; deactivate clears it.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        if (mListener != null) {
            mListener = null;
        }
    }

    private OnLocationChangedListener mListener;
}
