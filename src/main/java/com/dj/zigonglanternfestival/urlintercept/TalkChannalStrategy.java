/*
 * Opens TalkActivity for a topic channel described by the two parameters right after
 * "action=htlb&": the first value goes in as pageId and the second, URL-decoded, as title.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.TalkActivity;
import com.dj.zigonglanternfestival.utils.L;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TalkChannalStrategy extends ConcreteUrlInterceptStrategy {
    private final static String TAG = TalkChannalStrategy.class.getSimpleName();
    @Override
    public void urlIntercept(String url, Context context) {
        String [] temp = getTalkChannalMessage(url);
        L.i(TAG,"--->>>title: getTalkChannalMessage = " + getTalkChannalMessage(url) +
                        " , url = " +url);
        // A returned array always has two slots, but either slot may be null when its parameter
        // has no "=" value.
        if(temp != null && temp.length == 2){
            L.i(TAG,"--->>>title:"+temp[0]+",pageId:"+temp[1]);
            Intent intent = new Intent();
            intent.setClass(context,TalkActivity.class);
            intent.putExtra("pageId",temp[0]);
            intent.putExtra("title",temp[1]);
            context.startActivity(intent);
        }
    }

    private static String [] getTalkChannalMessage(String url){
        String [] result = new String[2];
        String [] erro = url.split("action=htlb&");
        if(erro.length >= 2){
            String []arrays = erro[1].split("&");
            if(arrays.length >= 2){
                String [] fs = arrays[0].split("=");
                if(fs.length > 1){
                    result[0] = fs[1];
                }
                String [] fs1 = arrays[1].split("=");
                if(fs1.length > 1){
                    try {
                        result[1] = URLDecoder.decode(fs1[1],"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // If the UTF-8 decoder is unavailable, the second slot falls back to an
                        // empty string.
                        result[1] = "";
                    }
                }
                return result;
            }
        }
        return null;
    }
}
