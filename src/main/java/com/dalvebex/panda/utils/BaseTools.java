/*
 * Fills a fresh DisplayMetrics from the activity's default display and returns its width in
 * pixels.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

	/** Width of the activity's window in pixels. */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
