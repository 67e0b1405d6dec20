/*
 * Holds one Context for the whole process, using a static nested holder class so the instance is
 * created when getInstance first touches it.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

public class ApplicationUtils {
	private Context applicationContext ;

	public static ApplicationUtils getInstance() {
		return InnerApplicationUtils.applicationUtils;
	}

	public Context getApplicationContext() {
		// Returns null until setApplicationContext has been called.
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public static class InnerApplicationUtils {
		static ApplicationUtils applicationUtils = new ApplicationUtils();
	}
}
