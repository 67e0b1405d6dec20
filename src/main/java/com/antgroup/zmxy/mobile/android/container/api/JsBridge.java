/*
 * Page-side hooks: load start and finish notices, and key/value parameters for the page.
 */
package com.antgroup.zmxy.mobile.android.container.api;

/**
 * The page side of the bridge: start parameters for the page and the page's load state.
 */
public interface JsBridge {

    void onPageStarted();

    void onPageLoaded();

    void putParam(String key, String value);
}
