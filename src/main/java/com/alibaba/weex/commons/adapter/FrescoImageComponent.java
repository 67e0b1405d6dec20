/*
 * Weex image component that keeps WXImage's behavior but draws its picture in a FrescoImageView,
 * which is built when the host view is created.
 */
package com.alibaba.weex.commons.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;

public class FrescoImageComponent extends WXImage {


    public FrescoImageComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent, boolean lazy) {
        super(instance, node, parent);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {


        FrescoImageView imageView = new FrescoImageView(context);
        // FIT_XY stretches the picture to fill the view on both axes, so the picture's aspect
        // ratio is not kept.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
