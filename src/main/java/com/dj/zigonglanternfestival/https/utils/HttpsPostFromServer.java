/*
 * Every constructor ends in one of two HttpGetFromServerDjKey constructor calls. Each first swaps
 * a null body for an empty HashMap, so the superclass never receives null. The overloads differ
 * only in the prompt text, the isShow flag, the last superclass flag and whether setVerify runs.
 */
package com.dj.zigonglanternfestival.https.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.network.HttpGetFromServerDjKey;

import java.util.HashMap;
import java.util.Map;

/**
 * POST with a Map body to the https server (ZiGongConfig.BASEURL_HTTPS and others): the flow of
 * HttpGetFromServerDjKey, with the constructors its callers use. The forms that take isShow and no
 * leading boolean verify the login token first; the forms led by a boolean verify it when that is
 * true (false for the not-logged-in calls: register, bind, verification codes). The plain
 * (context, url, body) form, AjaxBaseActivity's requests (the query without an account among them),
 * sends without the check.
 */
public class HttpsPostFromServer extends HttpGetFromServerDjKey {

    public HttpsPostFromServer(Context context, String urlString, Map<String, String> bodyMap) {
        // Defaults are no token check, isShow false and an empty prompt.
        this(false, context, urlString, bodyMap, false, "");
    }

    public HttpsPostFromServer(boolean isVerify, Context context, String urlString, Map<String, String> bodyMap) {
        this(isVerify, context, urlString, bodyMap, false, "");
    }

    public HttpsPostFromServer(Context context, String urlString, Map<String, String> bodyMap, boolean isShow) {
        // Same as the six-argument form, with verification forced on and an empty prompt.
        this(true, context, urlString, bodyMap, isShow, "");
    }

    public HttpsPostFromServer(Context context, String urlString, Map<String, String> bodyMap, boolean isShow, boolean isCanCancle) {
        // This form never calls setVerify, so the token check stays at whatever
        // HttpGetFromServerDjKey sets by default. isCanCancle goes straight to the superclass.
        super(context, urlString, "", isShow, bodyMap == null ? new HashMap<String, String>() : bodyMap, isCanCancle);
    }

    public HttpsPostFromServer(Context context, String urlString, Map<String, String> bodyMap, boolean isShow, String promptInfo) {
        this(true, context, urlString, bodyMap, isShow, promptInfo);
    }

    public HttpsPostFromServer(boolean isVerify, Context context, String urlString, Map<String, String> bodyMap, boolean isShow, String promptInfo) {
        // The last superclass argument is fixed at true here, the slot the five-argument form
        // fills from isCanCancle.
        super(context, urlString, promptInfo, isShow, bodyMap == null ? new HashMap<String, String>() : bodyMap, true);
        // Applies isVerify only once the superclass constructor has returned.
        setVerify(isVerify);
    }
}
