// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso): single sign-on through the Weibo app, which is never installed here.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
    private static OnAuthListener sListener;

    public static void register(Context context, long appid, String appSecret, OnAuthListener listener) {
        sListener = listener;
    }

    public static boolean auth(Context context, String extra) {
        OnAuthListener listener = sListener;
        if (listener != null) {
            listener.onWeiBoNotInstalled();
        }
        return false;
    }

    public static void unregister(Context context) {
        sListener = null;
    }
}
