/*
 * Routes one page event and reports the outcome as an ErrorCode; sendEvent is only another name
 * for dispatch.
 */
package com.antgroup.zmxy.mobile.android.container.api;

/**
 * Routes a page event to its target node.
 */
public interface Dispatcher {

    ErrorCode dispatch(EventCallback bridge, PageEvent event);

    /** Same as dispatch. */
    default ErrorCode sendEvent(EventCallback bridge, PageEvent event) {
        return dispatch(bridge, event);
    }
}
