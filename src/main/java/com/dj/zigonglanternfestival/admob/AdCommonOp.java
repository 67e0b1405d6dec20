/*
 * Helpers for ads in paged lists: one maps an in-page ad slot to an absolute list index, and the
 * other builds an information-ad request tagged with ADMobGenSDKHelper.adIndex.
 */
package com.dj.zigonglanternfestival.admob;

import android.app.Activity;
import android.util.Log;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.TTNativeExpressParam;

import com.dj.zigonglanternfestival.utils.L;

public class AdCommonOp {
    private static final String TAG = AdCommonOp.class.getSimpleName();
    public AdCommonOp(){
    }
    public int getAdMobIndex(int totalSize, int pageSize, int adIndex){
        L.i(TAG,"--->>>totalSize 20200605 test:"+totalSize+",pageSize test:"+pageSize+",pos test:"+adIndex);
        // pos is where the latest page starts, and a slot past the page end is clamped to
        // totalSize. For example, with totalSize 30 and pageSize 10, adIndex 3 gives 23 and
        // adIndex 12 gives 30.
        int pos=totalSize-pageSize;
        if(adIndex>(pageSize-1)){
            return pageSize+pos;
        }else{
            return pos+adIndex;
        }
    }

    /**
     * 常用ADMobGenInformation
     *
     * @param activity
     * @param pos
     * @return
     */
    public ADMobGenInformation getCommonADMobGenInformation(Activity activity, int pos) {
        ADMobGenInformation admobgenInformation = new ADMobGenInformation(activity, pos, ADMobGenSDKHelper.adIndex);
            // The express-ad parameters are built from the screen width in dp, then height and
            // width are set to 0 before they are attached.
            int width = ADMobGenSDK.instance().getScreenWidthDp(activity);
            TTNativeExpressParam ttNativeExpressParam = new TTNativeExpressParam(width);
            ttNativeExpressParam.setHeight(0);
            ttNativeExpressParam.setWidth(0);
        Log.i(TAG,"--->>>ttNativeExpressParam.setHeight");
            ttNativeExpressParam.setWithoutLowVersion(true);
            admobgenInformation.setTTNativeExpressParam(ttNativeExpressParam);
        return admobgenInformation;
    }
}
