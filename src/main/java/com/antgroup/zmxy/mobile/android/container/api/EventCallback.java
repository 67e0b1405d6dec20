/*
 * The reply channel to the page that sent an event: it sends a message, an error with its code or
 * JSON arguments, and can call native handling; sendResult is just sendEvent.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * The way back to the page that sent an event.
 */
public interface EventCallback {

    void release();

    void sendMessage(PageEvent event);

    void sendError(PageEvent event, ErrorCode error);

    void setEventId(String eventId);

    void sendEvent(JSONObject args);

    void invokeNative(PageEvent event);

    /** Answers the current event with the given result. */
    default void sendResult(JSONObject result) {
        sendEvent(result);
    }
}
