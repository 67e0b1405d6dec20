/*
 * Ignores the url and finishes the context when it is an Activity; for any other context the call
 * does nothing.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

/**
 * 网页专题做完（url 含 UrlInterceptType.ZTZT_WC）时关闭当前网页界面，回到进入前的界面
 */
public class DoTopicFinishStrategy extends UrlInterceptStrategy {

    @Override
    public void urlIntercept(String url, Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
