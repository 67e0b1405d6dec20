/*
 * Keeps the plugins of one container and routes page events to them by action name. addPlugin asks
 * a plugin to list its event names and indexes it under each one in registration order. intercept
 * and handle then walk that list from the newest plugin back to the oldest and stop at the first
 * plugin that returns true. intercept treats a thrown error as an interception, while handle
 * treats it as a refusal and moves on. destroy tears down every plugin and empties both
 * collections.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import android.text.TextUtils;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.api.PluginManager;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;
import com.antgroup.zmxy.mobile.android.container.utils.PluginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginRegistry implements PluginManager {

    /**
     * Holds every accepted plugin; it is used to reject duplicates and to reach each plugin on
     * destroy.
     */
    private Set<Plugin> plugins = new HashSet<Plugin>();
    /**
     * Maps an action name to its plugins in the order they were added, so a plugin that lists
     * several names appears in several lists.
     */
    private Map<String, List<Plugin>> pluginsByEvent = new HashMap<String, List<Plugin>>();


    /**
     * Left empty because the registry exposes no events of its own.
     */
    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        if (event == null) {
            return false;
        }

        String eventId = event.getAction();
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }

        List<Plugin> pluginList = pluginsByEvent.get(eventId);
        if (pluginList == null || pluginList.isEmpty()) {
            return false;
        }

        // For example, with plugins A then B added for the same action, B is asked first and A is
        // asked only if B returns false.
        for (int i = pluginList.size() - 1; i >= 0; i--) { // 拦截插件后注册先拦截
            Plugin plugin = pluginList.get(i);
            String name = PluginUtils.getName(plugin);
            boolean intercept;
            try {
                intercept = plugin.intercept(event, callback);
            } catch (Throwable t) {
                t.printStackTrace();
                // An error thrown by a plugin ends the event here as if it were intercepted, and
                // no older plugin is asked.
                return true;
            }
            if (intercept) {
                Log2.debug("[" + eventId + "] intercepted by " + name);
                return true;
            } else {
                Log2.debug("[" + eventId + "] intercept pass " + name);
            }
        }
        return false;
    }

    @Override
    public boolean addPlugin(Plugin plugin) {
        if (plugin == null) {
            return false;
        }

        if (plugins.contains(plugin)) {
            return false;
        }

        EventRegistry registry = new com.antgroup.zmxy.mobile.android.container.api.EventRegistry();
        plugin.registerEvents(registry);

        Iterator<String> eventIt = registry.eventIterator();
        // A plugin that lists no events is neither stored nor indexed, and addPlugin returns false
        // for it.
        if (!eventIt.hasNext()) {
            return false;
        }

        plugins.add(plugin);
        while (eventIt.hasNext()) {
            String eventId = eventIt.next();
            // Empty names are skipped, but the plugin still counts as added if it listed at least
            // one event.
            if (TextUtils.isEmpty(eventId)) {
                continue;
            }

            List<Plugin> pluginList;
            if (!pluginsByEvent.containsKey(eventId)) {
                pluginList = new ArrayList<Plugin>();
                pluginsByEvent.put(eventId, pluginList);
            } else {
                pluginList = pluginsByEvent.get(eventId);
            }
            pluginList.add(plugin);
        }
        return true;
    }

    @Override
    public boolean hasEventHandler(String eventId) {
        // This is true once any plugin has been indexed under the name, and always false for a
        // null or empty name.
        return !TextUtils.isEmpty(eventId) && pluginsByEvent.containsKey(eventId);
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        if (event == null) {
            return false;
        }

        String eventId = event.getAction();
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }

        List<Plugin> pluginList = pluginsByEvent.get(eventId);
        if (pluginList == null || pluginList.isEmpty()) {
            return false;
        }

        for (int i = pluginList.size() - 1; i >= 0; i--) { // 接管插件后注册先接管
            Plugin plugin = pluginList.get(i);
            String name = PluginUtils.getName(plugin);
            boolean handle;
            try {
                handle = plugin.handle(event, callback);
            } catch (Throwable t) {
                t.printStackTrace();
                // Unlike in intercept, a failing plugin counts as declining, so the next older
                // plugin still gets the event.
                handle = false;
            }
            if (handle) {
                Log2.debug("[" + eventId + "] handled by " + name);
                return true;
            } else {
                Log2.debug("[" + eventId + "] handle pass " + name);
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        // Each plugin's destroy runs before the collections are cleared.
        for (Plugin plugin : plugins) {
            plugin.destroy();
        }
        plugins.clear();
        pluginsByEvent.clear();
    }
}
