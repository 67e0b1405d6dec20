/*
 * Checks the active network through ConnectivityManager. isConnectedOrConnecting also counts a
 * network that is still connecting, so true does not promise that data can flow yet.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check.
 */
public class NetWorkUtils {

    /** True when some network is connected (or connecting); a null context counts as no network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
