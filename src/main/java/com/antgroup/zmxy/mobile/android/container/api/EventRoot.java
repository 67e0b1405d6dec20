package com.antgroup.zmxy.mobile.android.container.api;

/**
 * A node that owns other nodes: the session registry owns sessions, a session owns pages.
 */
public interface EventRoot extends EventNode {
}
