/*
 * Runs one event through the chain of nodes formed by its target and each successive delegate.
 * First it calls every node's intercept from the topmost down to the target, then every node's
 * handle from the target up to the top. The first node that returns true ends the run; if none
 * does, the bridge receives NOT_FOUND.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import android.text.TextUtils;

import com.antgroup.zmxy.mobile.android.container.api.ErrorCode;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventNode;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;

import java.util.ArrayList;
import java.util.List;

class DispatchTask implements Runnable {

    final EventDispatcher dispatcher;
    final PageEvent message;
    final EventCallback bridge;

    DispatchTask(EventDispatcher dispatcher, PageEvent event, EventCallback callback) {
        this.dispatcher = dispatcher;
        this.message = event;
        this.bridge = callback;
    }

    @Override
    public void run() {
        // An event without a name is rejected with INVALID_PARAM before any node sees it.
        if (TextUtils.isEmpty(message.getFuncName())) {
            if (bridge != null) {
                bridge.sendError(message, ErrorCode.INVALID_PARAM);
            }
            return;
        }

        EventNode target = message.getTarget();
        // Index 0 is the target and the last index the topmost node. For target T with delegate A
        // whose delegate is B, the list is [T, A, B], so intercept runs B, A, T and handle runs T,
        // A, B.
        List<EventNode> travelers = new ArrayList<>();
        while (target != null) {
            travelers.add(target);
            target = target.getDelegate();
        }
        int count = travelers.size();
        if (count <= 0) {
            Log2.warn("no event target!");
            if (bridge != null) {
                bridge.sendError(message, ErrorCode.INVALID_PARAM);
            }
            return;
        }
        for (int i = count - 1; i >= 0; i--) {
            Plugin plugin = (Plugin) travelers.get(i);
            // A sticky event stops the run with only a log entry; the bridge is not told.
            if (message.isSticky()) {
                Log2.error("intent been canceled on intercept!");
                return;
            }
            if (plugin.intercept(message, bridge)) {
                return;
            }
        }

        for (int i = 0; i < count; i++) {
            Plugin plugin = (Plugin) travelers.get(i);
            if (message.isSticky()) {
                Log2.error("intent been canceled on handle!");
                return;
            }
            if (plugin.handle(message, bridge)) {
                return;
            }
        }

        if (bridge != null) {
            bridge.sendError(message, ErrorCode.NOT_FOUND);
        }
    }
}
