package com.dalvebex.panda.utils;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * Image span that subclasses give a click handler; ClickableMovementMethod calls onClick on a tap.
 */
public abstract class ClickableImageSpan extends ImageSpan {
    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }
    public abstract void onClick(View view);
}
