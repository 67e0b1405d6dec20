/*
 * Contract of one node of the event tree: it holds a parent, children, a delegate link and its own
 * plugin chain. Because a node is also a Plugin, the default methods map the plugin lifecycle onto
 * the node's own calls: destroy releases the node and registerEvents calls onEvent.
 */
package com.antgroup.zmxy.mobile.android.container.api;

/**
 * A node of the event tree (registry, session, page). An event travels from its target up the
 * delegate links; each node hands it to its own plugin chain.
 */
public interface EventNode extends Plugin {

    void release();

    void onEvent(EventRegistry registry);

    PluginManager getHandlerChain();

    void setDelegate(EventNode delegate);

    EventNode getDelegate();

    boolean addChild(EventNode node);

    boolean removeChild(EventNode node);

    EventRoot getParent();

    void setParent(EventRoot parent);

    /** The plugin chain under its other name. */
    default PluginManager getPluginManager() {
        return getHandlerChain();
    }

    @Override
    default void destroy() {
        release();
    }

    @Override
    default void registerEvents(EventRegistry eventRegistry) {
        onEvent(eventRegistry);
    }
}
