/*
 * Declares the two accessors LDJSService uses to reach its host; the context supplies the assets
 * that hold the plugin config.
 */
package com.netease.JSBridge;

import android.app.Activity;
import android.content.Context;

/**
 * What a bridge host gives its plugins: the activity that shows the WebView and a context.
 */
public interface LDJSActivityInterface {
    Activity getActivity();

    Context getContext();
}
