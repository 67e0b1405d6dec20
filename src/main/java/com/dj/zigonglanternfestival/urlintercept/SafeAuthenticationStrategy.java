/*
 * Acts only through the WebView hook, because its two-argument path is the inherited one. The
 * reloaded URL still contains the factory key, so this strategy is reached again on that load, and
 * the timestamp check ends the cycle.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.HashMap;

/**
 * 安全认证：将本地的PREF_USER_ID + URL 中的rand + APP 的TOKEN + 时间戳 拼接后做MD5，
 * 作为loginkye 连同时间戳追加到URL后面，再重新加载
 */

public class SafeAuthenticationStrategy extends ConcreteUrlInterceptStrategy {

    private static final String TAG = SafeAuthenticationStrategy.class.getSimpleName();

    @Override
    public void urlIntercept(WebView webView, String url, Context context) {
        // The parent's WebView hook has an empty body.
        super.urlIntercept(webView,url,context);
        if(!url.contains("timestamp")){//已追加过timestamp的Url不再处理，避免重复加载
            try{
                HashMap<String,String> maps= getMaps(url);
                String rand = maps.get("rand");
                // Without rand, no signed URL is loaded.
                if(!TextUtils.isEmpty(rand)){
                    String userId = SharedPreferencesUtil.getString("PREF_USER_ID");
                    String token = Utils.getToken(context);
                    long timeStamp = System.currentTimeMillis();
                    String stringBuilder = userId+rand+token+timeStamp;
                    String loginkye = Utils.getMD5(stringBuilder);
                    // A plain "&" is enough because the matched key ends in "?", so a query is
                    // always present.
                    String finalUrl = url+"&loginkye="+loginkye+"&timestamp="+timeStamp;
                    webView.loadUrl(finalUrl);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private HashMap<String,String> getMaps(String url) throws  Exception{
        // The pattern is a regular expression, so the final "?" makes the last "p" optional and
        // the literal "?" stays at the start of result[1]; substring(1) removes it.
        String[] result = url.split("https://api.appsite.example/connect/oauth2/authorize.php?");
        HashMap<String, String> paramsMap = new HashMap<>();
        if(result != null && result.length == 2){
            String param = result[1].substring(1,result[1].length());
            String[] params = param.split("&");
            if(params != null && params.length > 0){
                for(String itemParam: params){
                    if(itemParam.contains("=")){
                        String[] itemParams = itemParam.split("=");
                        // Only pairs with both a name and a value are kept: "a=" and "a=b=c" are
                        // skipped.
                        if(itemParams != null && itemParams.length == 2){
                            paramsMap.put(itemParams[0],itemParams[1]);
                        }
                    }
                }
            }
        }
        return paramsMap;
    }


}
