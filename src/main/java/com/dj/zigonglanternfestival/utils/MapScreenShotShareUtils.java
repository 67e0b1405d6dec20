/*
 * A fixed file path on external storage, built once when the class loads, so each new screenshot
 * replaces the last one. The folders are not created here.
 */
package com.dj.zigonglanternfestival.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where a screenshot to be shared (map or screen) is stored before the share dialog hands it on;
 * ShardSDKUtil treats this path as a local image.
 */
public class MapScreenShotShareUtils {
    public static final String mapScreenShotShareImageUrl = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "panda" + File.separator + "share" + File.separator + "map_screen_shot_share.jpg";
}
