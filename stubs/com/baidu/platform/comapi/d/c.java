// Stand-in for the Baidu map SDK (com.baidu.platform.comapi.d): keeps the ids a passed key check returns.
package com.baidu.platform.comapi.d;

public class c {
    private static String sUid;
    private static String sAppId;

    public static void b(String uid, String appId) {
        sUid = uid;
        sAppId = appId;
    }
}
