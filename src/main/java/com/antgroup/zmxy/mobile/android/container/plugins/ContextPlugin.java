/*
 * Answers one event with a JSON object. registerEvents and handle both use action(), and answer()
 * fills the result, so a subclass changes the event and its answer by overriding those two methods
 * alone.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;

import org.json.JSONObject;

/**
 * "getClientInfo" answers the host app (package, version) and the device (model, Android).
 * SystemPlugin answers its own event the same way.
 */
public class ContextPlugin implements Plugin {
    /**
     * Protected so a subclass's answer() can read it; destroy sets it to null, and after that
     * handle declines every event.
     */
    protected Context context;

    public ContextPlugin(Context context) {
        this.context = context;
    }

    @Override
    public void destroy() {
        context = null;
    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent(action());
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        // Other events, and any event after destroy, return false so the chain can pass them on.
        if (!action().equals(event.getAction()) || context == null) {
            return false;
        }
        JSONObject result = new JSONObject();
        // If answer() throws, the keys already put stay in the result and are still sent; the
        // event counts as handled either way.
        try {
            answer(result);
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.sendResult(result);
        }
        return true;
    }

    /** The event this plugin answers. */
    protected String action() {
        return "getClientInfo";
    }

    /** Puts the answer to the event in result. */
    protected void answer(JSONObject result) throws Exception {
        result.put("packageName", context.getPackageName());
        // A failed version lookup puts an empty appVersion instead of aborting the whole answer.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result.put("appVersion", info.versionName);
        } catch (Exception e) {
            result.put("appVersion", "");
        }
        result.put("model", Build.MODEL);
        result.put("systemVersion", Build.VERSION.RELEASE);
    }
}
