/*
 * Single-method callback that receives a background request's raw response text.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

/**
 * Receives the raw answer of a background request (null when it failed).
 */
public interface IHttpCallback {
    void onRequestComplete(String result);
}
