/*
 * Holds the Intent extra key under which the video URL is passed.
 */
package com.talvevo.video;

public class VideoConfig {
    public static final String VEDIO_URL = "vedio_url";
}
