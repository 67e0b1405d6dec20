/*
 * Event names a plugin registers, kept in a LinkedHashSet.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The event names a plugin asks to receive, in the order it added them.
 */
public class EventRegistry {
    /**
     * Keeps first-insertion order and drops repeats: adding a, b, a iterates a, b.
     */
    private final Set<String> events = new LinkedHashSet<String>();

    public void addEvent(String event) {
        // null names are dropped silently.
        if (event != null) {
            events.add(event);
        }
    }

    /** Same as addEvent. */
    public void addAction(String action) {
        addEvent(action);
    }

    public Iterator<String> eventIterator() {
        return events.iterator();
    }
}
