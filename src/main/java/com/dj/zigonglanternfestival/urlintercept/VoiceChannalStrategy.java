/*
 * Opens the voice channel named by the value of the URL's second "&"-separated piece, passing a
 * GGList of type "2" to Utils.jumpActivity.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

public class VoiceChannalStrategy  extends ConcreteUrlInterceptStrategy{

    @Override
    public void urlIntercept(String url, Context context) {
        String voiceChannalId = getVoiceChannalId(url);
        if(!TextUtils.isEmpty(voiceChannalId)){
            GGList ggList = new GGList();
            ggList.setHt_type("2");
            ggList.setHt_id(voiceChannalId);
            Utils.jumpActivity(context, "", ggList);
        }
    }

    /**
     * mas://&id=10&list_type=bz
     * 取第一个参数的值
     */
    private static String getVoiceChannalId(String url){
        String [] arrays = url.split("&");
        if(arrays.length >= 2){
           String [] fs = arrays[1].split("=");
            if(fs.length == 2) {
                return fs[1];
            }
        }
        return null;
    }
}
