/*
 * The url is never read: an Activity context is finished and any other context is left alone.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

/**
 * 网页请求退出（UrlInterceptType.EXIT_XMXING_NET）时关闭当前网页界面
 */
public class ExitXmXingNetStrategy extends UrlInterceptStrategy {

    @Override
    public void urlIntercept(String url, Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
