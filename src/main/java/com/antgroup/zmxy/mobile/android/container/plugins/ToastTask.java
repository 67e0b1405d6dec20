/*
 * Carries one toast request's text and callback, and reads the plugin's page only when run, so a
 * plugin destroyed in between is noticed.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import android.widget.Toast;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;

import org.json.JSONObject;

/**
 * Shows the page's toast text on the main thread and answers the call with success.
 */
class ToastTask implements Runnable {
    private final ToastPlugin plugin;
    private final String content;
    private final EventCallback callback;

    ToastTask(ToastPlugin plugin, String content, EventCallback callback) {
        this.plugin = plugin;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without a page or its context nothing is shown, and the callback is never answered.
        if (plugin.page == null || plugin.page.getContext() == null) {
            return;
        }
        Toast.makeText(plugin.page.getContext(), content, Toast.LENGTH_SHORT).show();
        if (callback != null) {
            // The answer is always {"success":true}, sent right after show().
            JSONObject result = new JSONObject();
            try {
                result.put("success", true);
            } catch (Exception ignored) {
            }
            callback.sendResult(result);
        }
    }
}
