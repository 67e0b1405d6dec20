/*
 * Holds a bridge and one page event; when run, it passes the event to the bridge's handleResponse,
 * so the call can be queued and run later.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import com.antgroup.zmxy.mobile.android.container.api.PageEvent;

/**
 * Hands an event that came from the page to the bridge (answer to a pending call, or dispatch).
 */
class InvokeNativeTask implements Runnable {
    private final JsBridgeImpl bridge;
    private final PageEvent event;

    InvokeNativeTask(JsBridgeImpl bridge, PageEvent event) {
        this.bridge = bridge;
        this.event = event;
    }

    @Override
    public void run() {
        bridge.handleResponse(event);
    }
}
