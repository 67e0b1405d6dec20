/*
 * Lifecycle hooks for a plugin: first creation, imminent destruction, and typed text messages.
 */
package com.antgroup.zmxy.mobile.android.container.api;

public interface PluginLifecycle {

    /**
     * 第一次被创建时回调
     */
    void onCreate();

    /**
     * 即将被销毁时回调
     */
    void onDestroy();

    void onMessage(String type, String content);

}
