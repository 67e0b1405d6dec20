/*
 * Lets the page end its own session: exitSession calls destroy on the session given at
 * construction.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.api.Session;

/**
 * "exitSession" closes every page of its session.
 */
public class SessionPlugin implements Plugin {
    /**
     * Null after the plugin's destroy, so a late exitSession is declined instead of reaching the
     * old session.
     */
    private Session session;

    public SessionPlugin(Session session) {
        this.session = session;
    }

    @Override
    public void destroy() {
        session = null;
    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("exitSession");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        // Any other event, or one arriving after destroy, returns false for the rest of the chain.
        if ("exitSession".equals(event.getAction()) && session != null) {
            session.destroy();
            return true;
        }
        return false;
    }
}
