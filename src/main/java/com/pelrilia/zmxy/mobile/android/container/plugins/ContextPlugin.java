package com.pelrilia.zmxy.mobile.android.container.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.pelrilia.zmxy.mobile.android.container.api.EventCallback;
import com.pelrilia.zmxy.mobile.android.container.api.EventRegistry;
import com.pelrilia.zmxy.mobile.android.container.api.PageEvent;
import com.pelrilia.zmxy.mobile.android.container.api.Plugin;

import org.json.JSONObject;

/**
 * "getClientInfo" answers the host app (package, version) and the device (model, Android).
 */
public class ContextPlugin implements Plugin {
    private Context context;

    public ContextPlugin(Context context) {
        this.context = context;
    }

    @Override
    public void destroy() {
        context = null;
    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("getClientInfo");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        if (!"getClientInfo".equals(event.getAction()) || context == null) {
            return false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("packageName", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                result.put("appVersion", info.versionName);
            } catch (Exception e) {
                result.put("appVersion", "");
            }
            result.put("model", Build.MODEL);
            result.put("systemVersion", Build.VERSION.RELEASE);
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.sendResult(result);
        }
        return true;
    }
}
