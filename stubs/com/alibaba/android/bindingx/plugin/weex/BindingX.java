// Stand-in for BindingX's Weex plugin (com.alibaba.android.bindingx.plugin.weex): registration with the (absent) Weex engine.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

public class BindingX {
    private static boolean sRegistered;

    public static void register() throws WXException {
        // Only sets a flag: nothing is registered with Weex here, and no WXException is ever
        // thrown.
        sRegistered = true;
    }
}
