/*
 * Reuses the footer's spinner row and only swaps its text once the parent constructor has built
 * it, so the header looks the same but shows a different message.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 刷新时列表顶上的提示 of the pull-to-refresh list (XRefreshView): XRefreshViewFooter's spinner with
 * "正在刷新...".
 */
public class XRefreshViewHeader extends XRefreshViewFooter {

    public XRefreshViewHeader(Context context) {
        this(context, null);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("正在刷新...");
    }
}
