// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.api.util): token storage in SharedPreferences and the SDK config
// (read from a "config.properties" class-path resource if one exists; APP_KEY defaults to "0").
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {
    private static final String PREFS = "tencent_weibo_sdk";
    private static Properties sConfig;

    public static void saveSharePersistent(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getSharePersistent(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void clearSharePersistent(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized Properties getConfig() {
        if (sConfig == null) {
            Properties p = new Properties();
            try (InputStream in = Util.class.getResourceAsStream("/config.properties")) {
                if (in != null) {
                    p.load(in);
                }
            } catch (IOException ignored) {
                // no config: defaults below
            }
            if (p.getProperty("APP_KEY") == null) {
                p.setProperty("APP_KEY", "0");
            }
            if (p.getProperty("APP_KEY_SEC") == null) {
                p.setProperty("APP_KEY_SEC", "");
            }
            sConfig = p;
        }
        return sConfig;
    }
}
