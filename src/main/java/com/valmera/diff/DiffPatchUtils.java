/*
 * Loads the native Bsdiff library once when the class initializes and forwards patch merges to it.
 */
package com.valmera.diff;

/**
 * 差分包合并
 *
 */
class DiffPatchUtils {

    static {
        System.loadLibrary("Bsdiff");
    }


    /**
     * 合并
     *
     * @param souceApk 未合并前的apk  patch 差分包（补丁包）  newapk 合并的新包
     */
    public int patch(String souceApk, String newApk, String patch) {
        return DiffUtils.patch(souceApk, newApk, patch);
    }

}
