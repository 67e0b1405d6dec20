/*
 * Listener with one callback for the soft keyboard hiding and one for it showing.
 */
package com.dalvebex.panda.iface;

/** 软键盘弹出隐藏监听 */
public interface OnSoftKeyboardListener {
	public void onHideSoftKeyboard();

	public void onShowSoftKeyboard();
}
