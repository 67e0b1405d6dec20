/*
 * An event node that owns a plugin handler chain and links into a tree of nodes. Each node has one
 * delegate, which is the next node up that events reach, and a list of children. handle and
 * intercept forward to the handler chain and answer false once release has dropped it. setDelegate
 * and addChild call each other so both sides of a link stay in step.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventNode;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.EventRoot;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class BaseContainer implements EventNode {
    protected EventRoot parent;
    private PluginManager handlerChain;
    private EventNode delegate;
    private List<EventNode> children;

    public BaseContainer() {
        children = new ArrayList<>();
        handlerChain = new PluginRegistry();
        delegate = null;
    }

    @Override
    public void release() {
        // After release the chain is gone, so handle and intercept return false. The delegate and
        // children links are left as they are.
        if (handlerChain != null) {
            handlerChain.destroy();
            handlerChain = null;
        }
        parent = null;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback bridge) {
        return handlerChain != null && handlerChain.handle(event, bridge);
    }

    @Override
    public void onEvent(EventRegistry registry) {
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback bridge) {
        return handlerChain != null && handlerChain.intercept(event, bridge);
    }

    @Override
    public PluginManager getHandlerChain() {
        return handlerChain;
    }

    @Override
    public void setDelegate(EventNode delegate) {
        // An unchanged delegate ends the mutual recursion with addChild. a.setDelegate(p) stores p
        // and calls p.addChild(a), which adds a and calls a.setDelegate(p), which stops here.
        if (this.delegate == delegate) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.removeChild(this);
        }
        this.delegate = delegate;
        if (delegate != null) {
            delegate.addChild(this);
        }
    }

    @Override
    public EventNode getDelegate() {
        return delegate;
    }

    @Override
    public boolean addChild(EventNode node) {
        if (node == null) {
            return false;
        }
        // Duplicates are found by equals, not identity. A node already present makes the call
        // return false, which also ends the recursion when addChild is the entry point:
        // p.addChild(a) calls a.setDelegate(p), whose p.addChild(a) finds a here.
        for (EventNode child : children) {
            if (child.equals(node)) {
                return false;
            }
        }
        children.add(node);
        node.setDelegate(this);
        return true;
    }

    @Override
    public boolean removeChild(EventNode node) {
        if (node == null) {
            return false;
        }
        for (EventNode child : children) {
            if (child.equals(node)) {
                children.remove(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public EventRoot getParent() {
        return parent;
    }

    @Override
    public void setParent(EventRoot parent) {
        // The owner is also the next node up for events.
        this.parent = parent;
        setDelegate(parent);
    }
}
