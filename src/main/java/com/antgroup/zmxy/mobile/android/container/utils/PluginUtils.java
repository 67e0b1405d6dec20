/*
 * Gives a readable class name for a plugin, or "null" when there is none.
 */
package com.antgroup.zmxy.mobile.android.container.utils;

import com.antgroup.zmxy.mobile.android.container.api.Plugin;

/**
 * Names of plugins for the log.
 */
public class PluginUtils {

    public static String getName(Plugin plugin) {
        if (plugin == null) {
            return "null";
        }
        String name = plugin.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so their full name, such as Outer$1, is
        // used instead.
        return name.length() == 0 ? plugin.getClass().getName() : name;
    }
}
