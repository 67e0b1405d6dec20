/*
 * Puts itself into two static fields when attached and clears them when detached, so other code
 * can reach the outer list without holding a reference to it.
 */
package com.dj.zigonglanternfestival.customlv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The outer list of a nested list pair. While it is attached it stands in
 * RecycleViewHelper.parentRecyclerView, where ChildRecyclerView finds it to hand on the fling
 * momentum left when the child reaches its top.
 */
public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The last one attached wins: attaching a second ParentRecyclerView replaces the first in
        // both fields.
        RecycleViewHelper.parentRecyclerView = this;
        RecycleViewHelperYC.parentRecyclerView = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A field is cleared only if it still holds this instance, so detaching an older list does
        // not wipe a newer one. Clearing also stops a detached view from being held in a static
        // field.
        if (RecycleViewHelper.parentRecyclerView == this) RecycleViewHelper.parentRecyclerView = null;
        if (RecycleViewHelperYC.parentRecyclerView == this) RecycleViewHelperYC.parentRecyclerView = null;
    }
}
