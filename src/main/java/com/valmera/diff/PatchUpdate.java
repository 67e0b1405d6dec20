/*
 * Public entry for patch merging: wraps PatchTask and relays its success or failure to the
 * caller's listener.
 */
package com.valmera.diff;

import android.content.Context;
import android.util.Log;

public class PatchUpdate {

    private static final String TAG = PatchUpdate.class.getSimpleName();

    /**
     * 开始合并
     *
     * @param context        上下文
     * @param packageName    包名
     * @param patchDir       差分包路径
     * @param isInstall      是否安装新包
     * @param callbackListen 回调监听
     */
    public void patch(Context context, String packageName, String patchDir, boolean isInstall, final OnCallbackListener callbackListen) {
        Log.i(TAG, "patch...");
        // A new task is started on each call; callbacks arrive on the task's worker thread, and a
        // null listener simply drops them.
        new PatchTask(context, packageName, patchDir, isInstall, new PatchTask.OnCallbackListener() {
            @Override
            public void onSuc(String newApkDir) {
                Log.i(TAG, "patch onSuc...");
                if (null != callbackListen) {
                    callbackListen.onSuc(newApkDir);
                }
            }

            @Override
            public void onFailed(String failedInfo) {
                Log.i(TAG, "patch onFailed...");
                if (null != callbackListen) {
                    callbackListen.onFailed(failedInfo);
                }
            }
        }).execute();
    }

    /**
     * Mirrors PatchTask.OnCallbackListener so callers need not reference the package-private task
     * type.
     */
    public interface OnCallbackListener {
        void onSuc(String newApkDir);//成功

        void onFailed(String failedInfo);//失败
    }
}
