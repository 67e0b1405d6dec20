/*
 * Callback pair for soft keyboard shown and hidden events.
 */
package com.dj.zigonglanternfestival.report;

public interface OnSoftKeyboardListeners {


    void onShowSoftKeyboard();
    /**
     * 隐藏键盘事件
     */
    void onHideSoftKeyboard();
}
