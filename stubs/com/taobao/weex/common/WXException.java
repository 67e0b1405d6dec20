// Stand-in for Weex (com.taobao.weex.common): engine exception.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
