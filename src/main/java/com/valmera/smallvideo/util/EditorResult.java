/*
 * Reads three string extras from a result Intent once, in the constructor, and exposes them
 * through getters. An extra that is missing stays null.
 */
package com.valmera.smallvideo.util;

import android.content.Intent;

public class EditorResult {
    private String path;
    private String screenshot;
    private String output_directory;

    public EditorResult(Intent data) {
        path = data.getStringExtra("video_uri");
        screenshot = data.getStringExtra("video_screenshot");
        output_directory = data.getStringExtra("output_directory");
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
