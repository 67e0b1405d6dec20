/*
 * Singleton front of the web container: startContainer makes the shared session registry on first
 * use and then asks it to open the request's page, while dispatch hands page events to one static
 * dispatcher.
 */
package com.antgroup.zmxy.mobile.android.container;

import android.app.Activity;

import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;
import com.antgroup.zmxy.mobile.android.container.api.Dispatcher;
import com.antgroup.zmxy.mobile.android.container.api.ErrorCode;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.SessionRegistry;
import com.antgroup.zmxy.mobile.android.container.core.EventDispatcher;
import com.antgroup.zmxy.mobile.android.container.core.SessionManager;

/**
 * Entry of the H5 container: opens a request in the container activity and routes page events.
 * The session registry is made on the first start, with the application context.
 */
public class ContainerManager {
    private static final ContainerManager INSTANCE = new ContainerManager();

    /**
     * Null until the first startContainer with a non-null activity; after that it is set once and
     * kept for the process.
     */
    private static SessionRegistry sessionRegistry;
    /**
     * Made with the class, so dispatch works before any container has started.
     */
    private static final Dispatcher dispatcher = new EventDispatcher();

    private ContainerManager() {
    }

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    public static SessionRegistry getSessionRegistry() {
        return sessionRegistry;
    }

    public static Dispatcher getEventDispatcher() {
        return dispatcher;
    }

    public boolean startContainer(Activity activity, ContainerRequest request, int requestCode) {
        // A null activity returns false and leaves the registry unmade.
        if (activity == null) {
            return false;
        }
        // The class lock makes concurrent first starts create only one registry.
        synchronized (ContainerManager.class) {
            if (sessionRegistry == null) {
                sessionRegistry = new SessionManager(activity.getApplicationContext());
            }
        }
        return sessionRegistry.startPage(activity, request, requestCode);
    }

    public ErrorCode dispatch(EventCallback bridge, PageEvent event) {
        return dispatcher.dispatch(bridge, event);
    }
}
