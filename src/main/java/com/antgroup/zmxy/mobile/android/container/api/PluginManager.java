/*
 * Adds two calls to the plugin contract: adding a plugin, and asking whether any plugin handles an
 * event id.
 */
package com.antgroup.zmxy.mobile.android.container.api;

/**
 * A chain of plugins that is itself a plugin: events go to the plugins registered for them.
 */
public interface PluginManager extends Plugin {

    boolean addPlugin(Plugin plugin);

    boolean hasEventHandler(String eventId);
}
