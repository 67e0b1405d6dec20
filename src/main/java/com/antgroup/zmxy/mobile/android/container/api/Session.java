/*
 * Declares a session's name, its listeners, page opening and closing, and access to the current
 * page and the whole page stack.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import java.util.Stack;

/**
 * A named stack of pages opened for one request; its listeners hear of page and session life.
 */
public interface Session extends EventRoot {

    String getName();

    void setName(String name);

    void addListener(ContainerCallback listener);

    boolean openPage(Page page);

    boolean closePage(Page page);

    Page getCurrentPage();

    Stack<Page> getPageStack();
}
