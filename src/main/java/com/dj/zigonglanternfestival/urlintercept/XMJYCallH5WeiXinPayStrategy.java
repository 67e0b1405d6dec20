package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class XMJYCallH5WeiXinPayStrategy extends ConcreteUrlInterceptStrategy {
    private final static String TAG = XMJYCallH5WeiXinPayStrategy.class.getSimpleName();
    @Override
    public void urlIntercept(WebView webView, String url, Context context) {
        super.urlIntercept(webView,url,context);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no installed app handles the scheme, the exception is caught and printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private  String parseAppid(String url){
        if(url.contains("appId=")){
            String [] values = url.split("appId=");
            if(values != null && values.length > 1){
                String [] appIds = values[1].split("&");
                if(appIds != null && appIds.length > 0){
                    return appIds[0];
                }
            }
        }
        return "0";
    }
}
