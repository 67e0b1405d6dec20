/*
 * Persists the tab configuration JSON under one preferences key and parses it back into a
 * MeanJumpBean on every read. Nothing is cached, so each getMeanConfig call parses the stored
 * string again and sees the latest save at once.
 */
package com.dj.zigonglanternfestival.jump;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

/**
 * Keeps the main screen's tab configuration that the login answer brings, and reads it back.
 */
public class SlidingMeanConfig {
    private static final String TAG = SlidingMeanConfig.class.getSimpleName();
    private static final String KEY_MEAN_CONFIG = "SLIDING_MEAN_CONFIG";

    /** Stores the configuration JSON ("" removes it). */
    public static void saveMeanConfig(String json) {
        // Null is stored as an empty string, which getMeanConfig then reads as no configuration.
        SharedPreferencesUtil.saveString(KEY_MEAN_CONFIG, json == null ? "" : json);
    }

    /** The stored configuration, or null when there is none or it cannot be read. */
    public static MeanJumpBean getMeanConfig() {
        String json = SharedPreferencesUtil.getString(KEY_MEAN_CONFIG, "");
        if (TextUtils.isEmpty(json)) return null;
        try {
            MeanJumpBean bean = JSON.parseObject(json, MeanJumpBean.class);
            // A JSON without a jumpList key parses to a bean with a null jumpList, and that counts
            // as no configuration. Callers therefore only ever get null or a bean holding a list.
            return bean != null && bean.getJumpList() != null ? bean : null;
        } catch (Exception e) {
            L.e(TAG, "--->>>getMeanConfig " + e);
            return null;
        }
    }
}
