/*
 * Native entry point that merges an old APK with a patch file.
 */
package com.valmera.diff;

/**
 * so方法工具类
 *
 */
class DiffUtils {

    public native static int patch(String oldApk, String newApk, String patch);
}
