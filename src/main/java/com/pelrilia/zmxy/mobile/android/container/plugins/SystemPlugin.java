package com.pelrilia.zmxy.mobile.android.container.plugins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrilia.zmxy.mobile.android.container.api.EventCallback;
import com.pelrilia.zmxy.mobile.android.container.api.EventRegistry;
import com.pelrilia.zmxy.mobile.android.container.api.PageEvent;
import com.pelrilia.zmxy.mobile.android.container.api.Plugin;

import org.json.JSONObject;

/**
 * "getNetworkType" answers WIFI, MOBILE, OTHER or NONE.
 */
public class SystemPlugin implements Plugin {
    private Context context;

    public SystemPlugin(Context context) {
        this.context = context;
    }

    @Override
    public void destroy() {
        context = null;
    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("getNetworkType");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        if (!"getNetworkType".equals(event.getAction()) || context == null) {
            return false;
        }
        String type = "NONE";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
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
        JSONObject result = new JSONObject();
        try {
            result.put("networkType", type);
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.sendResult(result);
        }
        return true;
    }
}
