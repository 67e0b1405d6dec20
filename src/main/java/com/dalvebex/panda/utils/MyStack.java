/*
 * Keeps a static registry of open activities keyed by caller-chosen strings, so any code can later
 * finish them. Callers register with put and unregister with remove. The first destroy method
 * finishes every live entry and clears the map; the second finishes and drops every entry except
 * those whose simple class name matches the argument.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;

import com.dj.zigonglanternfestival.utils.L;

import java.util.HashMap;

public class MyStack {
	public static HashMap<String, Activity> stacks = new HashMap<String, Activity>();

	public static void put(String key, Activity value) {
		stacks.put(key, value);
	}

	public static void remove(String key) {
		stacks.remove(key);
	}

	public static void destoryAllActivity() {
		for (Activity activity : stacks.values()) {
			L.d("", "--->>>activity name:" + activity.getClass().getSimpleName());
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		stacks.clear();
	}

	public static void destoryAllActivity(String activity) {
		for (Activity activity1 : stacks.values()) {
			L.d("", "--->>>activity name:" + activity1.getClass().getSimpleName() + ",sName:" + activity);
			if (!activity1.getClass().getSimpleName().equals(activity) && !activity1.isFinishing()) {
				activity1.finish();
			}
		}
		stacks.values().removeIf(a -> !a.getClass().getSimpleName().equals(activity));
	}
}
