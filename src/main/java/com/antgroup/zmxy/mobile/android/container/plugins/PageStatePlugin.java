/*
 * Keeps a page's JsBridgeImpl in step with page loading and feeds it parameters from the page.
 * intercept forwards start, title and finish events to the bridge and always returns false, so
 * these events continue. handle takes "h5PageJsParam" and copies its parameters into the bridge.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import android.text.TextUtils;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.JsBridge;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.core.JsBridgeImpl;
import com.antgroup.zmxy.mobile.android.container.utils.JsonUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class PageStatePlugin implements Plugin {

	JsBridge bridge;
	Page page;

	public PageStatePlugin(Page page) {
		this.page = page;
		bridge = new JsBridgeImpl(page);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void registerEvents(EventRegistry eventRegistry) {
		eventRegistry.addEvent("h5PageStarted");
		eventRegistry.addEvent("h5PageFinished");
		eventRegistry.addEvent("h5PageJsParam");
		eventRegistry.addEvent("h5PageReceivedTitle");
	}

	@Override
	public boolean intercept(PageEvent event, EventCallback callback) {
		String action = event.getAction();
		if ("h5PageReceivedTitle".equals(action)) {
			// A received title and a finished load both count as loaded, so the bridge can get
			// onPageLoaded twice for one page.
			bridge.onPageLoaded();
		} else if ("h5PageFinished".equals(action)) {
			bridge.onPageLoaded();
		} else if ("h5PageStarted".equals(action)) {
			bridge.onPageStarted();
		}
		return false;
	}

	@Override
	public boolean handle(PageEvent event, EventCallback callback) {
		String action = event.getAction();
		if ("h5PageJsParam".equals(action)) {
			JSONObject object = event.getParam();
			for (Iterator<?> it = object.keys(); it.hasNext();) {
				String key = (String) it.next();
				String value = JsonUtils.getString(object, key);
				// Pairs with an empty key or an empty value are skipped, and the rest go to the
				// bridge one at a time.
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					bridge.putParam(key, value);
				}
			}
			// The event is claimed even when no pair was copied, so older plugins never see it.
			return true;
		}
		return false;
	}
}
