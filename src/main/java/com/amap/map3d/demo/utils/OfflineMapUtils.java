package com.amap.map3d.demo.utils;

import android.app.Activity;
import android.content.Intent;

import com.amap.map3d.demo.offlinemap.OfflineMapActivity;

/**
 * Opens the offline map screen.
 */
public class OfflineMapUtils {
    public static void startOfflineMapActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, OfflineMapActivity.class));
    }
}
