package com.alibaba.weex.commons.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Host view of FrescoImageComponent: a plain ImageView into which the image adapter loads the
 * picture.
 */
public class FrescoImageView extends ImageView {
    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
