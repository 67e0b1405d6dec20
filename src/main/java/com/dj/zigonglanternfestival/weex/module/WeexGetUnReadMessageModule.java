/*
 * Reports to Weex JS whether there are unread messages. The callback is kept in a static field so
 * that callBackJs can push later updates to the same JS function, using invokeAndKeepAlive so that
 * it can be called repeatedly.
 */
package com.dj.zigonglanternfestival.weex.module;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MessageUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取未读消息
 */

public class WeexGetUnReadMessageModule extends WXModule {

    public static JSCallback myJSCallback;

    @WXModuleAnno(runOnUIThread = true)
    public void getUnReadMessage(String val, JSCallback myJSCallback){
        WeexGetUnReadMessageModule.myJSCallback = myJSCallback;

        Map<String, Integer> parmas = new HashMap<>();
        int number = 0;
        // The value sent is a flag rather than a count: 0 when queryUnReadNumber() returns true, 1
        // otherwise.
        if(MessageUtils.queryUnReadNumber()){
            number = 0;
        }else{
            number = 1;
        }
        parmas.put("unreadnumber",number);
        myJSCallback.invokeAndKeepAlive(parmas);
        L.i("---> yb callBackJs getUnReadMessage number:"+number);
    }

    public static void callBackJs(int unReadNumbers) {

        L.i("---> yb callBackJs type:"+unReadNumbers);
        // Updates that arrive before any getUnReadMessage call are dropped.
        if(myJSCallback != null){
            Map<String, Integer> parmas = new HashMap<>();
            parmas.put("unreadnumber",unReadNumbers);
            myJSCallback.invokeAndKeepAlive(parmas);
        }

    }
}
