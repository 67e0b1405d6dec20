/*
 * Holds a bridge and one native event; when run, it passes the event to the bridge's evaluateJs,
 * so the call can be queued and run later.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import com.antgroup.zmxy.mobile.android.container.api.PageEvent;

/**
 * Sends a native event into the page's script.
 */
class SendMessageTask implements Runnable {
    private final JsBridgeImpl bridge;
    private final PageEvent event;

    SendMessageTask(JsBridgeImpl bridge, PageEvent event) {
        this.bridge = bridge;
        this.event = event;
    }

    @Override
    public void run() {
        bridge.evaluateJs(event);
    }
}
