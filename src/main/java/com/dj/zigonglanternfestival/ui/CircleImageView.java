/*
 * Adds no behavior to the parent view. All three constructors pass straight through, so layouts
 * can inflate it under this package name with the same attributes and drawing.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head picture: com.jallerel.talkback.view.CircleImageView under the name the
 * lantern-festival lists and layouts give.
 */
public class CircleImageView extends com.jallerel.talkback.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
