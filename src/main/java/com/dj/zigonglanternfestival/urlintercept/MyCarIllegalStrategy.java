/*
 * Opens the vehicle violation list for the car id carried in the URL.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.Utils;

/**
 * 车辆查违章处理策略
 */

public class MyCarIllegalStrategy extends UrlInterceptStrategy {
    @Override
    public void urlIntercept(String url, Context context) {
        String myCarId = getMyCarId(url);
        Utils.startUnLoginIllegalListActivity((Activity) context,myCarId);
    }

    private String getMyCarId(String url){
        if(!TextUtils.isEmpty(url)){
            String[] result = url.split("mycarid=");
            if(result != null && result.length > 1){
                return result[1];
            }
        }
        return "";
    }
}
