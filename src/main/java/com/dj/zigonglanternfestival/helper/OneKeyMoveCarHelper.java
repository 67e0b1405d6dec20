/*
 * Starts the one-key move-car feature by looking up a class by name at runtime and invoking its
 * startOneKeyMoveCar(Activity).
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;

import java.lang.reflect.Method;

public class OneKeyMoveCarHelper {
	public static void startOneKeyMoveCar(Activity activity){
		
		try {
			Class<?> clz = Class.forName("com.dalvebex.panda.utils.OneKeyMoveCarUtils");
			Method method = clz.getDeclaredMethod("startOneKeyMoveCar", Activity.class);
			
			// Passing the Class as the receiver works for a static method, where the receiver is
			// ignored. A missing class or method, or a failure inside the call, is printed and
			// nothing starts.
			method.invoke(clz,activity);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
