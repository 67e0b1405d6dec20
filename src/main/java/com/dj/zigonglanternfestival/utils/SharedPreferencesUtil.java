/*
 * Adds long getters and setters on the inherited _settings store. Both lock on _settings, and
 * saveLong writes with commit, which finishes the write to disk before returning.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

/**
 * com.dalvebex.panda.utils.SharedPreferencesUtil under the name the lantern-festival and talkback
 * code gives: the same Panda_DATA store, so both halves of the app read the values (login, phone,
 * city ...) that the other half saves; plus the long values the talk screens keep.
 */
public class SharedPreferencesUtil extends com.dalvebex.panda.utils.SharedPreferencesUtil {

    /**
     * 获取long，没有时返回0
     */
    public static long getLong(String key) {
        synchronized (_settings) {
            return _settings.getLong(key, 0L);
        }
    }

    /**
     * 保存long
     */
    public static void saveLong(String key, long value) {
        synchronized (_settings) {
            _settings.edit().putLong(key, value).commit();
        }
    }

    /**
     * Private, so the class is only used through its static methods; the constructor exists
     * because the superclass takes a Context.
     */
    private SharedPreferencesUtil(Context context) {
        super(context);
    }
}
