package com.example.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Intent;

import com.dj.zigonglanternfestival.webview.html.DetailPlayerActivity;

/**
 * Opens the video screens.
 */
public class JumpUtils {
    /** Opens the detail player for the video a list row shows. */
    public static void goToDetailPlayer(Activity activity) {
        Intent intent = new Intent(activity, DetailPlayerActivity.class);
        activity.startActivity(intent);
    }
}
