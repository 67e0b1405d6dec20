/*
 * Gets AMap fixes for a caller, either one fix or continuous updates, after asking for fine
 * location permission. Both entry points share one client and one listener object. The isOnce flag
 * set by whichever entry point was called last decides whether the client stops after its first
 * callback. Each good fix is saved through AMapLocationUtils.savaLocationData and copied into a
 * OneLocatinBean. The caller's listener always gets the raw location, with a null bean when the
 * fix failed.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dj.zigonglanternfestival.info.OneLocatinBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AMapOneUtil {
    private Context context;
    public AMapLocationClient locationClient = null;
    /**
     * Set by the entry points and read in the callback; a later call changes it for a client that
     * is already running.
     */
    private boolean isOnce = false;
    private static AMapOneUtil instance = null;
    private OnLocationOnceLisntaner lisntaner ;
    private static final String TAG = AMapOneUtil.class.getSimpleName();
    /**
     * Creates the single shared instance lazily and takes the lock only while it may still be
     * null.
     */
    public static AMapOneUtil getInstance() {
        if (instance == null) {
            synchronized (AMapOneUtil.class) {
                if (instance == null) {
                    instance = new AMapOneUtil();
                }
            }
        }
        return instance;
    }
    public void setLisntaner(OnLocationOnceLisntaner lisntaner) {
        this.lisntaner = lisntaner;
    }

    /**
     * Context and isOnce are set right away, but the listener and client settings apply only once
     * permission is granted. Cache is disabled so each fix is a new one. If the context is not a
     * FragmentActivity, the permission helper does nothing and no callback ever arrives.
     */
    public void oneLocation(Context mcontext, OnLocationOnceLisntaner lisntaners){
        this.context = mcontext;
        isOnce = true;
        AMapPersmissionUtil.judgeHaveLocationPermission(mcontext, new AMapPersmissionUtil.OnLocationGrantedListener() {
            @Override
            public void onGrantedSucc() {
                setLisntaner(lisntaners);
                if(null == locationClient){
                    // Reused across calls until stop() destroys it.
                    locationClient = new AMapLocationClient(mcontext);
                }
                AMapLocationClientOption mOption = new AMapLocationClientOption();
                mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mOption.setOnceLocation(true);
                mOption.setNeedAddress(true);
                mOption.setLocationCacheEnable(false);
                locationClient.setLocationOption(mOption);
                locationClient.setLocationListener(locationSingleListener);
                locationClient.startLocation();
                L.i(TAG, "--->>>oneLocation oneLocation 1111");
            }

            @Override
            public void onGrantedFailed() {
                if (null != lisntaners) {
                    lisntaners.onGrantedFailed();
                }
            }
        });
    }

    /**
     * Same as oneLocation, except the caller supplies the RxPermissions and updates continue until
     * stop() is called.
     */
    public void locationForMoreTime(Context mcontext, RxPermissions rxPermission, OnLocationOnceLisntaner lisntaners){
        L.i(TAG, "--->setRxPermission:66" + " lisntaner:" + lisntaners);
        this.context = mcontext;
        isOnce = false;
        AMapPersmissionUtil.judgeHaveLocationPermissionByClass(mcontext, rxPermission , new AMapPersmissionUtil.OnLocationGrantedListener() {
            @Override
            public void onGrantedSucc() {
                setLisntaner(lisntaners);
                if(null == locationClient){
                    locationClient = new AMapLocationClient(mcontext);
                }
                AMapLocationClientOption mOption = new AMapLocationClientOption();
                mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mOption.setOnceLocation(false);
                mOption.setNeedAddress(true);
                mOption.setLocationCacheEnable(false);
                locationClient.setLocationOption(mOption);
                locationClient.setLocationListener(locationSingleListener);
                locationClient.startLocation();
                L.i(TAG, "--->>>oneLocation oneLocation 1111");
            }

            @Override
            public void onGrantedFailed() {
                if (null != lisntaners) {
                    lisntaners.onGrantedFailed();
                }
            }
        });
    }

    /**
     * Shared by both entry points.
     */
    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation mLocation) {
            L.i(TAG, "--->>>oneLocation 88 : "+locationClient.isStarted());
            if (isOnce && null != locationClient) {
                locationClient.stopLocation();
            }
            L.i(TAG, "--->>>oneLocation 99 : "+locationClient.isStarted());
            L.i(TAG, "--->>>onLocationChanged");
            // Stays null when the error code is non-zero or building the bean throws.
            OneLocatinBean bean  = null;
            try {
                if (mLocation.getErrorCode() == 0) {
                    // Makes sure AMapLocationUtils has its static context before savaLocationData
                    // uses it.
                    AMapLocationUtils.getInstance(context);
                    AMapLocationUtils.savaLocationData(mLocation);
                    final String gLatitude = "" + mLocation.getLatitude();
                    final String gLongitude = "" + mLocation.getLongitude();
                    final String adress = mLocation.getAddress();
                    final String provinceName = mLocation.getProvince();
                    final String cityName = mLocation.getCity();
                    final String cityCode = mLocation.getCityCode();
                    final String areaName = mLocation.getDistrict();
                    bean = new OneLocatinBean();
                    bean.setJd(gLongitude);
                    bean.setWd(gLatitude);
                    bean.setAddress(adress);
                    bean.setProvincie(provinceName);
                    bean.setCity(cityName);
                    bean.setCityCode(cityCode);
                    bean.setCounty(areaName);
                } else {
                    L.e(TAG, "--->>>aMapLocation.getErrorCode() oneLocation:" + mLocation.getErrorCode());
                }
            }catch (Exception e){
              L.e(TAG, "MapLocation error "+e);
                e.printStackTrace();
            }
            L.i(TAG, "--->>>oneLocation 77 lisntaner: "+lisntaner);
            // Both callbacks run for every fix, whether it succeeded or failed.
            if (null != lisntaner) {
                lisntaner.onLocationSucc(bean,mLocation);
                lisntaner.onLocationToNear(mLocation);
            }
        }
    };
    /**
     * Destroys the client and clears the field so the next request builds a new one; the listener
     * and isOnce are kept.
     */
    public void stop(){
        if (null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * onLocationSucc and onLocationToNear fire together on each fix; onGrantedFailed fires when
     * permission is refused.
     */
    public interface OnLocationOnceLisntaner{
        void onLocationSucc(OneLocatinBean bean, AMapLocation mapLocationBean);
        void onLocationToNear(AMapLocation nearBean);
        void onGrantedFailed();
    }
}
