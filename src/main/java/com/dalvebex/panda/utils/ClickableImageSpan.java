package com.dalvebex.panda.utils;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * Image span that subclasses give a click handler; nothing here calls onClick.
 */
public abstract class ClickableImageSpan extends ImageSpan {
    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }
    public abstract void onClick(View view);
}
