/*
 * Shows or hides the soft keyboard and reads a window's declared soft-input mode.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class InputUtil {
	public static void setInput(Context context,boolean show,View view){
		// Showing uses SHOW_FORCED for view; hiding uses the view's window token, so view must be
		// attached to a window for the hide to find it.
		InputMethodManager intempm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(show){
			intempm.showSoftInput(view,InputMethodManager.SHOW_FORCED);
		}else{
			intempm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public static boolean isShow(Activity activity){
		int code = activity.getWindow().getAttributes().softInputMode;
		// True only when softInputMode is exactly SOFT_INPUT_STATE_UNSPECIFIED, with no state or
		// adjust flags; it reads the declared mode, not whether a keyboard is visible.
		return code==WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
	}

	//隐藏虚拟键盘
	public static void hideSoftInputMethod(Context context) {
		// context must be an Activity, as the cast to Activity below requires.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of the activity's window; it stays hidden if it already is.
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
