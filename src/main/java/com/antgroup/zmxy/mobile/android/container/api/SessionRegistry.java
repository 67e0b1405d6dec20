/*
 * Declares lookup of sessions by name, their removal, the current session, and starting a page
 * from an activity with a request code. findSession only forwards to obtainSession, so both names
 * make a session that is missing.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import android.app.Activity;

/**
 * All open sessions; the root of the event tree.
 */
public interface SessionRegistry extends EventRoot {

    Session obtainSession(String sessionName);

    boolean startPage(Activity activity, ContainerRequest request, int requestCode);

    boolean removeSession(String sessionName);

    Session getCurrentSession();

    /** The session of that name; it is made (and handed its queued listeners) if absent. */
    default Session findSession(String sessionName) {
        return obtainSession(sessionName);
    }
}
