/*
 * Answers getSessionInfo from the process-wide session registry rather than from any page, so it
 * needs no constructor state and its destroy stays the empty default.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.api.Session;
import com.antgroup.zmxy.mobile.android.container.api.SessionRegistry;

import org.json.JSONObject;

/**
 * Container-wide service: "getSessionInfo" answers the current session's name and page count.
 */
public class ServicePlugin implements Plugin {

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("getSessionInfo");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        if (!"getSessionInfo".equals(event.getAction())) {
            return false;
        }
        JSONObject result = new JSONObject();
        try {
            SessionRegistry registry = ContainerManager.getSessionRegistry();
            // No registry or no current session gives sessionName "" and pageCount 0 rather than
            // failing.
            Session session = registry == null ? null : registry.getCurrentSession();
            result.put("sessionName", session == null ? "" : session.getName());
            // pageCount is the current size of the session's page stack.
            result.put("pageCount", session == null ? 0 : session.getPageStack().size());
        } catch (Exception ignored) {
        }
        // A failure while filling the result still sends what was put; the event counts as handled
        // even with no callback to answer.
        if (callback != null) {
            callback.sendResult(result);
        }
        return true;
    }
}
