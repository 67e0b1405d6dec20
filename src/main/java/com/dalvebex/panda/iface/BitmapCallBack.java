/*
 * Listener for a picture load: a start notice, success with the drawable and a cookie string, or
 * failure with the cause, a code and a message.
 */
package com.dalvebex.panda.iface;

import android.graphics.drawable.Drawable;

/**
 * Result of loading a picture (e.g. a captcha image): the drawable and the session cookie that
 * came with it.
 */
public interface BitmapCallBack {

	void onStart();

	void onSuccess(Drawable drawable, String cookie);

	void onFailure(Throwable t, int errorNo, String strMsg);
}
