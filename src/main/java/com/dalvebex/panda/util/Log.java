/*
 * Forwards messages to android.util.Log at the info, debug, error, verbose and warning levels,
 * each call guarded by the static flag isDug; every level has an overload taking a caller tag and
 * one without.
 */
package com.dalvebex.panda.util;

/**
 *  Log封装类
 */
public class Log {
	/**
	 * Global switch: when false, every method here returns without logging. The one-argument
	 * overloads always log under the tag "jallerel".
	 */
	public static boolean isDug = true;

	public static void i(String tag, String msg) {
		// The flag is read on every call, so changing it at runtime affects the next call
		// immediately.
		if (isDug) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void i(String msg) {
		if (isDug) {
			android.util.Log.i("jallerel", msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDug) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void d(String msg) {
		if (isDug) {
			android.util.Log.d("jallerel", msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDug) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(String msg) {
		if (isDug) {
			android.util.Log.e("jallerel", msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isDug) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void v(String msg) {
		if (isDug) {
			android.util.Log.v("jallerel", msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDug) {
			android.util.Log.w(tag, msg);
		}
	}

	/**
	 * No overload here takes a Throwable, so callers must put stack-trace text into msg
	 * themselves.
	 */
	public static void w(String msg) {
		if (isDug) {
			android.util.Log.w("jallerel", msg);
		}
	}
}
