package com.dj.zigonglanternfestival.utils;

/**
 * The Bluetooth camera jumps (device scan, photo through the device, connection state to the web
 * page) of com.vise.bledemo.common.JumpUtils, under the name the web modules give.
 */
public class JumpToBlueToothUtils extends com.vise.bledemo.common.JumpUtils {
}
