/*
 * Lifecycle listener for one container request, covering the session and each page in it from
 * creation to destruction.
 */
package com.antgroup.zmxy.mobile.android.container.api;

/**
 * Listener of one container request: told when its session and pages open and close.
 */
public interface ContainerCallback {

    void onSessionCreate(Session session);

    void onPageCreate(Page page);

    void onPageDestroy(Page page);

    void onSessionDestroy(Session session);
}
