/*
 * Reads typed values out of an org.json JSONObject without throwing, falling back to a caller
 * default. Every typed getter routes through getValue, which returns the stored value only when
 * its runtime class fits the default's class. parseJsonObject turns text into a JSONObject and
 * returns null for empty or unparsable input, logging the parse error.
 */
package com.antgroup.zmxy.mobile.android.container.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static int getInt(JSONObject json, String key, int def) {
        // The default is boxed to Integer, so a stored Long, Double or String does not match: with
        // {"n":"7"}, getInt(json, "n", 5) returns 5.
        return getValue(json, key, Integer.valueOf(def));
    }

	/**
	 * Returns def when json is null, key is empty, the key is absent, the read fails or the
	 * value's class is not def's class or a subclass of it.
	 */
	public static <T> T getValue(JSONObject json, String key, T def) {
		if (json == null || TextUtils.isEmpty(key)) {
			return def;
		}
		// A null default gives no class to compare against, so null is returned as is.
		if (def == null){
            return def;
        }
		if (json.has(key)) {
			Object value = null;
			try {
				value = json.get(key);
			} catch (JSONException e) {
				// The read error is only logged; value stays null and def is returned below.
				Log2.log(e.getMessage());
			}

			// only take the stored value when its type matches the default's
			if (value != null && def.getClass().isAssignableFrom(value.getClass())) {
				@SuppressWarnings("unchecked")
                T result = (T) value;
				return result;
			}
		}
		return def;
	}

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }
    public static String getString(JSONObject json, String key, String def) {
        // A null default becomes "", so the result is never null.
        return getValue(json, key, def == null ? "" : def);
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
        // A null default is replaced by a new empty array, so the result is never null.
        return (JSONArray)getValue(json, key, def == null ? new JSONArray(): def);
    }

    public static JSONObject parseJsonObject(String content) {
    	if (TextUtils.isEmpty(content)) {
			return null;
		}
    	try {
			return new JSONObject(content);
		} catch (Exception e) {
			Log2.log(e.getMessage());
			return null;
		}
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        // As with arrays, a null default becomes a new empty JSONObject, so the result is never
        // null.
        return (JSONObject)getValue(json, key, def == null ? new JSONObject(): def);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return (Boolean)getValue(json, key, Boolean.valueOf(def));
    }

	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}
}
