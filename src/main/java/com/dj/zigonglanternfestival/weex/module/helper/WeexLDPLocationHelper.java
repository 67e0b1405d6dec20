/*
 * Finds a position for a Weex page and sends it to a JS callback as JSON. action calls
 * getLocationData, which first uses the longitude, latitude and address cached in
 * SharedPreferences. When longitude or latitude is missing, it shows a loading dialog, asks
 * AMapOneUtil for a fresh fix with RxPermissions, and replies from the listener. Every reply goes
 * through requestJsMethedByLocation, which sends jd, wd, address and a state: "1" for a usable
 * result, "2" for a failed fix or denied permission. The CallLocation and LocationSource methods
 * only store or clear a listener, or do nothing.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.OneLocatinBean;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.AMapOneUtil;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.taobao.weex.bridge.JSCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPLocationHelper implements AMapLocationUtils.CallLocation, LocationSource {
    public static final String TAG = WeexLDPLocationHelper.class.getSimpleName();
    private Context context;
    /**
     * Static, so each new helper replaces the callback that every instance and every pending
     * location listener invokes.
     */
    private static JSCallback callback;
    /**
     * jd is the longitude and wd the latitude, kept as strings; they come from the cache or from
     * the last fix.
     */
    private String jd, wd, address;
    private LocationSource.OnLocationChangedListener mListener;
    private Dialog progressDialog;
    /**
     * Bound to the looper of the thread that built this helper; it only delays the near-location
     * result.
     */
    private Handler handler = new Handler();

    String state = "";

    public WeexLDPLocationHelper(Context context, JSCallback jsCallback) {
        this.context = context;
        callback = jsCallback;
    }

    private void getLocationData() {
        jd = SharedPreferencesUtil.getString("longitude");
        wd = SharedPreferencesUtil.getString("latitude");
        address = SharedPreferencesUtil.getString("address");
        // Because a missing address becomes a placeholder, the check below depends only on jd and
        // wd.
        if (TextUtils.isEmpty(address)) {
            address = "未知";
        }
        if (!TextUtils.isEmpty(jd) && !TextUtils.isEmpty(wd) && !TextUtils.isEmpty(address)) {
            state = "1";
            requestJsMethedByLocation(state);
        } else {
            showDialog(context);
            L.i(TAG, "--->>>onLocation 00:" + context.getClass().getCanonicalName());
            // Requires the context to be a FragmentActivity; otherwise the ClassCastException is
            // printed by action's catch and no reply is sent.
            FragmentActivity activity = (FragmentActivity) context;
            RxPermissions rxPermissions = new RxPermissions(activity);
            AMapOneUtil.getInstance().locationForMoreTime(context, rxPermissions, new AMapOneUtil.OnLocationOnceLisntaner() {
                @Override
                public void onLocationSucc(OneLocatinBean oneLocatinBean, AMapLocation aMapLocation) {
                    L.i(TAG, "--->>>onLocationSucc:");
                    parseLocationData(aMapLocation);
                    dismissDialog(context);
                }

                @Override
                public void onLocationToNear(final AMapLocation aMapLocation) {
                    L.i(TAG, "--->>>onLocation:");
                    // On a null or failed fix the cached jd, wd and address are left as read,
                    // which may be empty, and state "2" is sent.
                    if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                        dismissDialog(context);
                        requestJsMethedByLocation("2");
                        return;
                    }
                    // The near result is parsed and the dialog dismissed 500 ms later on the
                    // handler's looper.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parseLocationData(aMapLocation);
                            dismissDialog(context);
                        }
                    }, 500);
                }

                @Override
                public void onGrantedFailed() {
                    L.i(TAG, "--->>>onGrantedFailed:");
                    dismissDialog(context);
                    requestJsMethedByLocation("2");
                }
            });
        }
    }

    /**
     * State is "1" when the error code is 0 and "2" otherwise, and the coordinates are copied
     * either way; for example, latitude 29.35 gives wd "29.35". A null location sends state ""
     * with the previous values.
     */
    private void parseLocationData(AMapLocation aMapLocation) {
        String str = "";
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                str = "1";
            } else {
                str = "2";
            }
            wd = aMapLocation.getLatitude() + "";
            jd = aMapLocation.getLongitude() + "";
            address = aMapLocation.getAddress();
        }
        requestJsMethedByLocation(str);
    }

    /**
     * Does nothing once the activity is finishing, so the dialog is left alone then.
     */
    private void dismissDialog(Context context) {
        if (ActivityUtils.activityIsFinish(context)) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showDialog(Context context) {
        try {
            // Builds a new dialog on each call, before the finishing check, and replaces the
            // field.
            progressDialog = PublicLoadingDialog.createLoadingDialog(context, "正在定位..", false, null);
            if (ActivityUtils.activityIsFinish(context)) {
                return;
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void action(JSONObject jsonObject) {
        try {
            // Any exception from the lookup is printed and swallowed, so JS gets no reply in that
            // case.
            getLocationData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocation(AMapLocation strState) {
    }

    @Override
    public void onLocationFail(AMapLocation location) {

    }

    /**
     * org.json's put drops a key whose value is null, so a null jd, wd or address is simply
     * missing from the reply.
     */
    public void requestJsMethedByLocation(String state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id_type", "Android");
            jsonObject.put("state", state);
            jsonObject.put("wd", wd);
            jsonObject.put("jd", jd);
            jsonObject.put("address", address);
            if (callback != null) {
                callback.invoke(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Only stores the listener; nothing in this class calls it.
        this.mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        if (mListener != null) {
            mListener = null;
        }
    }
}
