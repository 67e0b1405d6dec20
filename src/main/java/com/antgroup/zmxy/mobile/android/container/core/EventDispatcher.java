/*
 * Gives each event a target and hands a DispatchTask for it to ThreadUtils.post. The returned code
 * only reports whether a target could be set. Errors found while the task runs reach the caller
 * through the bridge instead.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.Dispatcher;
import com.antgroup.zmxy.mobile.android.container.api.ErrorCode;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventNode;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Session;
import com.antgroup.zmxy.mobile.android.container.api.SessionRegistry;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;
import com.antgroup.zmxy.mobile.android.container.utils.ThreadUtils;

public class EventDispatcher implements Dispatcher {

    /**
     * Only an event with no target is changed. The node picked is written back into the event, so
     * later stages read it through getTarget.
     */
    private boolean resolveTarget(PageEvent event) {
        if (event == null) {
            Log2.warn("invalid event body!");
            return false;
        }
        EventNode target = event.getTarget();
        if (target == null) {
            SessionRegistry registry = ContainerManager.getSessionRegistry();
            if (registry != null) {
                // 依次退回到当前页面、当前会话、会话注册表
                target = registry;
                Session session = registry.getCurrentSession();
                if (session != null) {
                    target = session;
                    EventNode page = session.getCurrentPage();
                    if (page != null) {
                        target = page;
                    }
                }
            }
        }
        // Reached only when no target was given and no session registry exists.
        if (target == null) {
            Log2.warn("invalid event target!");
            return false;
        }
        event.setTarget(target);
        return true;
    }

    @Override
    public ErrorCode dispatch(EventCallback bridge, PageEvent event) {
        if (!resolveTarget(event)) {
            return ErrorCode.INVALID_PARAM;
        }
        ThreadUtils.post(new DispatchTask(this,event, bridge));
        return ErrorCode.NONE;
    }
}
