// Stand-in for jsbridge (com.github.lzyzsd.jsbridge): the answer channel of a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
