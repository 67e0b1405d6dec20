/*
 * Opens the driving-licence violation list for the driver id carried in the URL.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.Utils;

/**
 * 驾驶证查违章处理策略
 */

public class MyDriverIllegalStrategy extends UrlInterceptStrategy {
    @Override
    public void urlIntercept(String url, Context context) {
        String myCarId = getMyDriverId(url);
        Utils.startMyDriverIllegalListActivity((Activity) context,myCarId);
    }

    private String getMyDriverId(String url){
        if(!TextUtils.isEmpty(url)){
            String[] result = url.split("mydriverid=");
            if(result != null && result.length > 1){
                return result[1];
            }
        }
        return "";
    }
}
