/*
 * Holds two shared int constants for jam and road sounds, both 500.
 */
package com.valmera.util;

public class VoiceConfigUtil {
    public static final int JAM = 500;// 拥堵声音
    public static final int ROAD = 500;// 道路声音

}
