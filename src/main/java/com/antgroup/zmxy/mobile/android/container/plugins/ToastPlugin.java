/*
 * Shows a toast for "toast" events by reading the "content" value from the event parameters and
 * posting a ToastTask to the UI thread with this plugin and the callback.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import org.json.JSONObject;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.utils.JsonUtils;
import com.antgroup.zmxy.mobile.android.container.utils.ThreadUtils;

/**
 * 处理toast事件的Plugin，在UI线程中显示内容
 */
public class ToastPlugin implements Plugin {
	
	Page page;

	public ToastPlugin(Page page) {
		this.page = page;
	}

	@Override
	public void destroy() {
		// Drops the page reference when the registry tears the plugins down.
		page = null;
	}

	@Override
	public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("toast");
	}

	@Override
	public boolean intercept(PageEvent event, EventCallback callback) {
		return false;
	}

	@Override
	public boolean handle(PageEvent event, EventCallback callback) {
        String action = event.getAction();
        if ("toast".equals(action)) {
            showToast(event, callback);
        }
		// This returns true for any action passed in, not only "toast", so it ends the search for
		// every event it receives.
		return true;
	}
	
	private void showToast(PageEvent event, EventCallback callback) {
        JSONObject message = event.getParam();
		// Null or empty parameters show nothing, but handle still reports the event as handled.
		if (message != null && message.length() != 0) {
			String content = JsonUtils.getString(message, "content");
			ThreadUtils.runOnUiThread(new ToastTask(this, content, callback));
		}
	}
}
