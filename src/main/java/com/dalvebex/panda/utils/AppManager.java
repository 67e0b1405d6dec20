/*
 * A process-wide singleton holding a static stack of activities, which is created lazily on the
 * first add. Finishing an activity through it also drops the activity's entry from the stack.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open activities; finishActivity takes one off the stack and finishes it.
 */
public class AppManager {
	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null && activityStack != null) {
			// An activity that was never added is still finished. One added twice loses only one
			// entry here.
			activityStack.remove(activity);
			activity.finish();
		}
	}
}
