/*
 * Maps page URLs to titles in a HashMap: add stores or overwrites a title, getTitle finds one by
 * exact URL match, and clean empties the map. getTitle gives null for an empty URL or one never
 * added.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class WebViewTitleStack {
    private static final String TAG = WebViewTitleStack.class.getSimpleName();
    public HashMap<String, String> stacks = new HashMap<String, String>();

    public void add(String url, String title) {
        stacks.put(url, title);
        L.d(TAG, "--->>>add url:" + url + ",title:" + title);
    }

    public String getTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The key scan finds the same entry a direct get would, visiting every key in the worst
        // case.
        Iterator<String> iter = stacks.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (url.equals(key)) {
                Log.i(TAG, "--->>>getTitle:" + stacks.get(key));
                return stacks.get(key);
            }
        }
        return null;
    }

    public void clean() {
        Log.i(TAG, "--->>>clean stacks:" + stacks.toString());
        stacks.clear();
    }

}
