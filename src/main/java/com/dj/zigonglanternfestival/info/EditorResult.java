/*
 * Reads a video path, a screenshot path and an output directory from an Intent's string extras
 * once, at construction, logs them, and then exposes them read-only.
 */
package com.dj.zigonglanternfestival.info;

import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

/***
 * 视频编辑结果
 */
public class EditorResult {
    /**
     * The constructor does not read these public keys: it reads "TAKE_VIDEO_PATH",
     * "TAKE_SCREENSHOT_PATH" and "output_directory", and only OUTPUT_DIRECTORY matches one of
     * those.
     */
    public static final String VIDEO_URI="video_uri";
    public static final String VIDEO_SCREENSHOT="video_screenshot";
    public static final String OUTPUT_DIRECTORY="output_directory";

    private String path;//视频路径
    private String screenshot; //封面
    private String output_directory;

    /**
     * Each field is null when the Intent lacks that extra; a null intent throws
     * NullPointerException here.
     */
    public EditorResult(Intent intent) {
        path = intent.getStringExtra("TAKE_VIDEO_PATH");
        screenshot = intent.getStringExtra("TAKE_SCREENSHOT_PATH");
        output_directory = intent.getStringExtra("output_directory");
        L.i("infos","k_test video  --->>>EditorResult path:"+path+",screenshot:"+screenshot+",output_directory:"+output_directory);
    }

    public String getPath() {
        return path;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public String getOutput_directory() {
        return output_directory;
    }
}
