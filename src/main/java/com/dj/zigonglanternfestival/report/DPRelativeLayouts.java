/*
 * Watches its own size changes and reports a large height drop or rise at an unchanged width to
 * the listener, as the soft keyboard showing or hiding. It only fires when the window actually
 * resizes this layout.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：高度因软键盘弹出而明显变小时通知 onShowSoftKeyboard，恢复时通知 onHideSoftKeyboard
 */
public class DPRelativeLayouts extends RelativeLayout {

    private OnSoftKeyboardListeners onSoftKeyboardListener;

    public DPRelativeLayouts(Context context) {
        super(context);
    }

    public DPRelativeLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListeners listener) {
        this.onSoftKeyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout, where oldh is 0, and any width change such as a rotation. Those
        // change the height too but are not keyboard events.
        if (onSoftKeyboardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // 高度变化超过屏幕的四分之一才认为是软键盘
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        // For example, on a 1920-pixel-tall screen the threshold is 480. A shrink from 1800 to
        // 1100 counts as shown, while a 100-pixel change counts as neither.
        if (oldh - h > threshold) {
            onSoftKeyboardListener.onShowSoftKeyboard();
        } else if (h - oldh > threshold) {
            onSoftKeyboardListener.onHideSoftKeyboard();
        }
    }
}
