/*
 * Converts the hardware back key and title bar back actions into a single h5PageBack event,
 * re-sent through the event dispatcher. It never intercepts, and handle consumes only those two
 * actions, passing any other action on.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;

/**
 * 将物理返回键和标题栏返回事件转为页面回退事件
 *
 */
public class BackPressPlugin implements Plugin {

    @Override
    public void destroy() {

    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("h5PagePhysicalBack");
        eventRegistry.addEvent("title_bar_back");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {

        // Always passes, so both back actions continue on to handle.
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        String action = event.getAction();
        if("h5PagePhysicalBack".equals(action) || "title_bar_back".equals(action)){
            EventBuilder builder = new EventBuilder();
            // Both back sources become one h5PageBack event with the original target and callback,
            // so downstream code sees a single kind of back.
            builder.action("h5PageBack").target(event.getTarget());
            ContainerManager.getEventDispatcher().sendEvent(callback, builder.build());
            // Returning true stops the registry from asking earlier-registered plugins about the
            // original back action.
            return true;
        }
        return false;
    }
}
