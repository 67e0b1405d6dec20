/*
 * Defines what every plugin can do, with each newer method defaulting to its older name:
 * registerEvents calls init, intercept calls handleRpcEvent and handle calls handleBroadcastEvent,
 * while the older names do nothing or return false. A plugin that overrides neither name of a pair
 * registers nothing, or declines the event.
 */
package com.antgroup.zmxy.mobile.android.container.api;

/**
 * A handler of page events. It names its events in registerEvents (or init), may stop an event
 * in intercept (handleRpcEvent) and may consume it in handle (handleBroadcastEvent). Each pair
 * is one step under two names: a plugin implements either name.
 */
public interface Plugin {

    default void destroy() {
    }

    default void registerEvents(EventRegistry eventRegistry) {
        init(eventRegistry);
    }

    default void init(EventRegistry eventRegistry) {
    }

    default boolean intercept(PageEvent event, EventCallback callback) {
        return handleRpcEvent(event, callback);
    }

    default boolean handle(PageEvent event, EventCallback callback) {
        return handleBroadcastEvent(event, callback);
    }

    default boolean handleRpcEvent(PageEvent event, EventCallback callback) {
        return false;
    }

    default boolean handleBroadcastEvent(PageEvent event, EventCallback callback) {
        return false;
    }
}
