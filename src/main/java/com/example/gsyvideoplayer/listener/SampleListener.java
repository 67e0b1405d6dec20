package com.example.gsyvideoplayer.listener;

import android.util.Log;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * All player callbacks with logging defaults; a caller overrides the ones it needs.
 */
public class SampleListener implements StandardVideoAllCallBack {
    private static final String TAG = "SampleListener";

    @Override
    public void onPrepared(String url, Object... objects) {
        Log.d(TAG, "onPrepared " + url);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        Log.d(TAG, "onClickStartIcon " + url);
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        Log.d(TAG, "onClickStartError " + url);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        Log.d(TAG, "onAutoComplete " + url);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        Log.d(TAG, "onEnterFullscreen " + url);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        Log.d(TAG, "onQuitFullscreen " + url);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        Log.d(TAG, "onPlayError " + url);
    }
}
