/*
 * String-keyed store whose put and get lock the instance.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared by all sessions of the container.
 */
public class ContainerData {
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * A repeated key replaces the old value.
     */
    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
