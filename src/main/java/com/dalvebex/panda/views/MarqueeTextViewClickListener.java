/*
 * Callback that MarqueeTextView calls with itself when it is clicked.
 */
package com.dalvebex.panda.views;

import android.view.View;

/**
 * MarqueeTextView 的点击回调
 */
public interface MarqueeTextViewClickListener {
    void onClick(View v);
}
