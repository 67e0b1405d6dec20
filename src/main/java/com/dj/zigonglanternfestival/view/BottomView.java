/*
 * Adds nothing to the parent class: the constructor hands context, theme and layout resource
 * straight to it, and all behaviour is inherited.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;

/**
 * The bottom sheet dialog of com.jallerel.talkback.view.BottomView (layout resource shown at the
 * screen bottom with the given theme), under the name the lantern-festival screens give.
 */
public class BottomView extends com.jallerel.talkback.view.BottomView {

    public BottomView(Context context, int theme, int resource) {
        super(context, theme, resource);
    }
}
