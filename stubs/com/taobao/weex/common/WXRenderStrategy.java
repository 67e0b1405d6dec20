// Stand-in for Weex (com.taobao.weex.common): render strategy.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
