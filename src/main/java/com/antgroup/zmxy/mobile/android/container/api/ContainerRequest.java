/*
 * Describes one container launch. Each request gets its own session id at construction, and a
 * "sessionId" entry in the params overrides it; toBundle writes the chosen id into a copy, so the
 * caller's params stay as given.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * What to open in the container: the start parameters (become the activity's extras, plus
 * "sessionId") and the listeners of the session.
 */
public class ContainerRequest {
    /**
     * Shared by all requests and incremented under the class lock.
     */
    private static int counter = 0;

    private Bundle params = new Bundle();
    private final List<ContainerCallback> listeners = new ArrayList<ContainerCallback>();
    private final String sessionId;

    public ContainerRequest() {
        synchronized (ContainerRequest.class) {
            counter++;
            // The counter keeps ids apart when two requests are made in the same millisecond, as
            // in session_<millis>_1 and session_<millis>_2.
            sessionId = "session_" + System.currentTimeMillis() + "_" + counter;
        }
    }

    public void setParams(Bundle params) {
        // null becomes an empty Bundle, so getParams never returns null.
        this.params = params == null ? new Bundle() : params;
    }

    public Bundle getParams() {
        return params;
    }

    /** Adds the listener of the session this request opens. */
    public void setCallback(ContainerCallback callback) {
        // null and duplicates, by equals, are ignored.
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public List<ContainerCallback> getListeners() {
        return listeners;
    }

    public String getSessionId() {
        String id = params.getString("sessionId");
        return id == null ? sessionId : id;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle(params);
        bundle.putString("sessionId", getSessionId());
        return bundle;
    }
}
