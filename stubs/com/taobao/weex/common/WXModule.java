// Stand-in for Weex (com.taobao.weex.common): base of a native module that pages call; the engine sets mWXSDKInstance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
