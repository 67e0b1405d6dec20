// Stand-in for Weex (com.taobao.weex.ui.component): the image component.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXImage extends WXComponent<ImageView> {
    public WXImage(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        return new ImageView(context);
    }
}
