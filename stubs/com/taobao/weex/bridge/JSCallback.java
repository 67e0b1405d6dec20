// Stand-in for Weex (com.taobao.weex.bridge): callback into a page's JS.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
