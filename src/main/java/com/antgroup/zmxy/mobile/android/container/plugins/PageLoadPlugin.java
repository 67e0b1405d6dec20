/*
 * Turns page load requests into load commands sent through the shared event dispatcher. handle
 * answers "h5PageShouldLoadUrl" with a new "h5PageDoLoadUrl" event and "h5PageShouldLoadData" with
 * "h5PageLoadData", each carrying the original parameters and target. It never intercepts, so
 * other plugins registered for these actions are still asked.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;

public class PageLoadPlugin implements Plugin{

    @Override
    public void destroy() {

    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("h5PageShouldLoadUrl");
        eventRegistry.addEvent("h5PageShouldLoadData");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        String action = event.getAction();
        if("h5PageShouldLoadUrl".equals(action)){
            reportLoadUrl(event);
        } else if("h5PageShouldLoadData".equals(action)){
            reportLoadData(event);
        } else {
            // Any other action is declined so the registry can try older plugins.
            return false;
        }
        return true;
    }


    private void reportLoadUrl(PageEvent event){
        EventBuilder builder = new EventBuilder();
        builder.action("h5PageDoLoadUrl")
                .param(event.getParam())
                .target(event.getTarget());
        // No callback is passed, so nothing reports back when the load event is processed.
        ContainerManager.getEventDispatcher().sendEvent(null, builder.build());
    }

    private void reportLoadData(PageEvent event) {
        EventBuilder builder = new EventBuilder();
        builder.action("h5PageLoadData")
                .param(event.getParam())
                .target(event.getTarget());
        ContainerManager.getEventDispatcher().sendEvent(null, builder.build());
    }
}
