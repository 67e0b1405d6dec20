/*
 * Reuses ContextPlugin's registration and result sending, and replaces only the event name and the
 * answer, which is the active network's type.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

/**
 * "getNetworkType" answers WIFI, MOBILE, OTHER or NONE (as ContextPlugin answers its event).
 */
public class SystemPlugin extends ContextPlugin {

    public SystemPlugin(Context context) {
        super(context);
    }

    @Override
    protected String action() {
        return "getNetworkType";
    }

    @Override
    protected void answer(JSONObject result) throws Exception {
        // Stays NONE when there is no connectivity service, no active network or a network that is
        // not connected, and also on any failure in the lookup.
        String type = "NONE";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // A connected Wi-Fi network gives WIFI, a cellular one gives MOBILE, and any other
                // type, such as Ethernet, gives OTHER.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = "MOBILE";
                } else {
                    type = "OTHER";
                }
            }
        } catch (Exception ignored) {
        }
        result.put("networkType", type);
    }
}
