/*
 * Wraps a call's JSON arguments so lookups never see a null object.
 */
package com.netease.JSBridge;

import org.json.JSONObject;

/**
 * The arguments of one bridge call: the JSON object the page sent.
 */
public class LDJSParams {
    private final JSONObject jsonParams;

    public LDJSParams(JSONObject jsonParams) {
        // A missing object becomes an empty one, so every lookup returns null instead of throwing.
        this.jsonParams = jsonParams == null ? new JSONObject() : jsonParams;
    }

    /** The value under key, or null when the page did not send it. */
    public Object jsonParamForkey(String key) {
        Object value = jsonParams.opt(key);
        // JSON null is mapped to Java null, the same as a missing key.
        return value == JSONObject.NULL ? null : value;
    }
}
