// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils): the app-signature string sent with the key check (none here).
package com.baidu.mapapi.utils;

import android.content.Context;

public class a {
    public static String a(Context context) {
        return "";
    }
}
