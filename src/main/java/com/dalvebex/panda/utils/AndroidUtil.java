package com.dalvebex.panda.utils;

/**
 * The screen, density and device helpers of the app, under the name panda code imports them by.
 */
public class AndroidUtil extends com.dj.zigonglanternfestival.utils.AndroidUtil {
}
