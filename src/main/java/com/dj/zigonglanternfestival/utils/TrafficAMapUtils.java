/*
 * Gets one high-accuracy location fix with address data through the AMap location SDK after a
 * permission check. startRequestPermission stores the context and asks AMapPersmissionUtil for
 * permission. On grant it creates or reuses one client, sets up a one-shot request with caching
 * off and starts it. The shared listener stops the client on the first callback and forwards the
 * result to the registered OnLocationOnceLisntaner, which should be set before the fix arrives.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class TrafficAMapUtils {
    public static final String TAG = TrafficAMapUtils.class.getSimpleName();
    /**
     * Created on the first granted request and reused by later ones.
     */
    public AMapLocationClient locationClient = null;

    /**
     * 获取权限
     */
    public void startRequestPermission(Context context) {
        this.context = context;
        AMapPersmissionUtil.judgeHaveLocationPermission(context, new AMapPersmissionUtil.OnLocationGrantedListener() {
            @Override
            public void onGrantedSucc() {
                if (locationClient == null) {
                    // Built from the context passed to this call, not from the stored field.
                    locationClient = new AMapLocationClient(context);
                }

                AMapLocationClientOption locationOption = new AMapLocationClientOption();

                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // One-shot mode, so the SDK delivers a single result, and the listener stops the
                // client as well.
                locationOption.setOnceLocation(true);
                locationOption.setNeedAddress(true);
                // The cache is off, so each request asks for a fresh fix.
                locationOption.setLocationCacheEnable(false);

                locationClient.setLocationOption(locationOption);
                locationClient.setLocationListener(locationSingleListener);
                locationClient.startLocation();

                L.i(TAG, "--->>>oneLocation " + "oneLocation 1111");
            }

            @Override
            public void onGrantedFailed() {
                // A denial is reported only if a listener is already set.
                if (lisntaner != null) lisntaner.onGrantedFailed();
            }
        });
    }

    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            L.i(TAG, "--->>>oneLocation 88 : " + locationClient.isStarted());
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            L.i(TAG, "--->>>oneLocation 99 : " + locationClient.isStarted());
            L.i(TAG, "--->>>onLocationChanged");
            L.i(TAG, "--->>>aMapLocation.getErrorCode() oneLocation:" + aMapLocation.getErrorCode());
            L.i(TAG, "--->>>oneLocation 77 : ");
            // The error code is only logged, so failed fixes also reach both callbacks, with the
            // same object passed first to onLocationSucc and then to onLocationToNear.
            if (lisntaner != null) {


                lisntaner.onLocationSucc(aMapLocation);


                lisntaner.onLocationToNear(aMapLocation);


            }

        }
    };


    /**
     * Null until setLisntaner is called, and results that arrive earlier are dropped.
     */
    private OnLocationOnceLisntaner lisntaner;

    public void setLisntaner(OnLocationOnceLisntaner lisntaner) {
        this.lisntaner = lisntaner;
    }

    public interface OnLocationOnceLisntaner {
        /**
         * 成功获取定位信息的回调
         */
        void onLocationSucc(AMapLocation aMapLocation);

        /**
         * 距离较近的定位信息
         */
        void onLocationToNear(AMapLocation aMapLocation);

        void onGrantedFailed();
    }


    private Context context;

}
