/*
 * Receives a Base64-encoded UTF-8 JSON string from page JavaScript, decodes it, parses it into a
 * GGList and hands that to Utils.jumpActivity to navigate. The decode and parse run in that order,
 * and each step must succeed before the next runs.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Base64;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.Utils;

public class JumpJavascriptInterface {

    private Context context;

    public JumpJavascriptInterface(Context context){
        this.context = context;
    }

    @android.webkit.JavascriptInterface
    public void jsClick(String params){
        Log.i("JumpJavascriptInterface","---> jsClick params:" + params);
        String newParam = "";
        try{
            byte[] base64Param = Base64.decode(params);
            newParam = new String(base64Param, "UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        Log.i("JumpJavascriptInterface","---> jsClick newParam:" + newParam);
        if(!TextUtils.isEmpty(newParam)){
            GGList ggList = JSON.parseObject(newParam, GGList.class);
            // A null result from parsing also ends the call without navigating.
            if(ggList != null){
                Utils.jumpActivity(context,"",ggList);
            }
        }
    }
}
