/*
 * Keeps a process-wide registry of open activities keyed by string, so Weex pages can refresh or
 * close one another by keyword. A lookup matches when a stored key contains the given text rather
 * than equals it, and returns the first match in HashMap iteration order. Activities are added
 * with put and leave the registry through remove, finishActivity or the destroy methods. The
 * refresh and finish paths cast the match to IndexActivity.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.weex.activity.IndexActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WeexRefershActivityStack {

	private static final String TAG = WeexRefershActivityStack.class
			.getSimpleName();

	/**
	 * Public and static, so entries hold Activity references until they are removed.
	 */
	public static HashMap<String, Activity> stacks = new HashMap<>();

	public WeexRefershActivityStack() {

	}

	/**
	 * 根据key返回该activity
	 * 
	 * @param key
	 *                代表keyWordString
	 * @return
	 */
	public static Activity getActivityByKey(String key) {

		// Substring match: the key "order" finds a stored key "order_detail". Returns null when
		// nothing matches.
		if (stacks != null) {
			for (Map.Entry<String, Activity> entry : stacks.entrySet()) {
				String key_ = entry.getKey();
				L.i(TAG, "--->>>key:" + key_);
				if (key_.contains(key)) {
					return entry.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * 根据key刷新该activity
	 *
	 * @param key
	 *                代表keyWordString
	 */
	public static void refershActivity(String key) {

		try {
			// A missing key (null) or an activity that is not an IndexActivity throws here and is
			// caught, so the call does nothing.
			IndexActivity indexActivity = (IndexActivity) getActivityByKey(key);
			indexActivity.refershCurrentPage();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 在stack中添加一个activity
	 *
	 * @param key
	 * @param activity
	 */
	public static void put(String key, Activity activity) {
		// A repeated key replaces the earlier activity without finishing it.
		stacks.put(key, activity);
	}

	/**
	 * 弹出一个activity
	 *
	 */
	public static void remove(String key) {
		stacks.remove(key);
	}

	/**
	 * 销毁所有Activity
	 *
	 */
	public static void destoryAllActivity() {
		Collection<Activity> values = stacks.values();

		for (Activity value : values) {
			L.d("", "--->>>activity name:"
					+ value.getClass().getSimpleName());
			// Activities already finishing are skipped, and then the whole map is cleared.
			if (!value.isFinishing()) {
				value.finish();
			}
		}

		stacks.clear();
	}

	/**
	 * 销毁所有Activity,销毁除了activity之外的所有页面
	 *
	 * @param activityClassName
	 */
	public static void destoryAllActivity(String activityClassName) {
		Collection<Activity> values = stacks.values();

		for (Activity value : values) {
			L.d("", "--->>>activity name:"
					+ value.getClass().getSimpleName());

			// The activity whose canonical class name equals activityClassName is left open, but
			// the clear below still drops it from the map.
			if (value.getClass().getCanonicalName().equals(activityClassName)) {

			} else {
				if (!value.isFinishing()) {
					value.finish();
				}
			}

		}

		stacks.clear();
	}

	/**
	 * 根据key返回该activity在HashMap中对应的key
	 * 
	 * @param key
	 *                代表keyWordString
	 * @return
	 */
	public static String getActivityReturnKey(String key) {
		if (stacks != null) {
			for (Map.Entry<String, Activity> entry : stacks.entrySet()) {
				String key_ = entry.getKey();
				L.i(TAG, "--->>>key:" + key_);
				if (key_.contains(key)) {
					return key_;
				}
			}
		}
		return null;
	}

	/**
	 * 销毁包含key的activity<br/>
	 *
	 * @param keys
	 *                多个key以|分隔
	 */
	public static void finishActivity(String keys) {
		try {
			L.i(TAG, "--->>>key finishActivity ckey yb:" + keys);
			if (TextUtils.isEmpty(keys))
				return;
			// For example, "a|b" is split into "a" and "b", and each part is handled like a single
			// key. A failure on one part is caught so the others are still processed.
			if (keys.contains("|")) {
				String[] split = keys.split("\\|");
				if (split != null && split.length > 0) {
					for (int i = 0; i < split.length; i++) {
						L.i(TAG, "--->>>key finishActivity split[i]:"
								+ split[i]);
						IndexActivity indexActivity = (IndexActivity) getActivityByKey(split[i]);
						try {

							indexActivity.finish();

							// The stored key is found again by the same substring rule, so the
							// entry for the finished activity is the one removed from the map.
							String activityReturnKey = getActivityReturnKey(split[i]);

							if (stacks != null
									&& !TextUtils
											.isEmpty(activityReturnKey)) {
								stacks.remove(activityReturnKey);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			} else {
				IndexActivity indexActivity = (IndexActivity) getActivityByKey(keys);
				try {

					indexActivity.finish();

					String activityReturnKey = getActivityReturnKey(keys);

					if (stacks != null
							&& !TextUtils.isEmpty(activityReturnKey)) {
						stacks.remove(activityReturnKey);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
