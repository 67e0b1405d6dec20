/*
 * Builds a new APK in the background from an installed package's APK plus a patch file, then
 * checks that the result parses as an APK. It checks the package name, the patch path and the
 * patch length in turn, and stops at the first failure. It looks up the source APK and writes the
 * merged file to the app's files folder on Android 7 and later, or to shared storage before that.
 * Every outcome goes to the callback, and the task returns 0 on success or -1 on failure.
 */
package com.valmera.diff;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 类描述：异部合并的异步操作
 */
class PatchTask extends AsyncTask<String, Void, Integer> {
    private static final int MIN_LENGTH = 0; //差分包最小长度: a patch may be far smaller than an apk, only an empty one is refused

    /**
     * Both methods are called from doInBackground, so they run on the worker thread, not the UI
     * thread.
     */
    interface OnCallbackListener {
        void onSuc(String newApkDir);//成功

        void onFailed(String failedInfo);//失败
    }

    public String TAG = "PatchTask";
    private Context context;
    private String packageName;//升级包的包名
    private String patchDir;//差分包路径

    private boolean isInstall;//是否安装新应用

    private OnCallbackListener callbackListener;

    public PatchTask(Context context, String packageName, String patchDir, boolean isInstall, OnCallbackListener callbackListener) {
        this.context = context;
        this.packageName = packageName;
        this.patchDir = patchDir;
        this.isInstall = isInstall;
        this.callbackListener = callbackListener;
        Log.i("PatchTask", "PatchTask...");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        Log.i(TAG, "doInBackground...");
        try {
            // Both null and the empty string count as a missing name.
            if (null == packageName || packageName.equals("")) {
                //包名为空
                Log.e(TAG, "packageName can't null");
                if (callbackListener != null) {
                    callbackListener.onFailed("packageName can't null");
                }
                return -1;
            }

            if (null == patchDir || patchDir.equals("")) {
                //「差分文件路径为空」
                Log.e(TAG, "patchDir can't null");
                if (callbackListener != null) {
                    callbackListener.onFailed("patchDir can't null");
                }
                return -1;
            }

            File patch = new File(patchDir);
            //差分文件长度
            InputStream inputStream = new FileInputStream(patch);
            // For a FileInputStream that has not been read, available() gives the bytes left in
            // the file, which is used here as its size.
            int patchFileSize = inputStream.available();
            inputStream.close();

            Log.i(TAG, "souceFileSize:" + patchFileSize);

            // A zero-length patch does not pass MIN_LENGTH and is reported as "patchDir not
            // exists".
            if (patch.exists() && patchFileSize > MIN_LENGTH) {
                String souceApk = ApkUtils.getSourceApkPath(context, packageName);
                Log.i(TAG, "getSourceApkPath...");
                // A null or empty source path is treated as the package not being installed.
                if (null == souceApk || souceApk.equals("")) {
                    //如果不存在
                    Log.e(TAG, "packageName is not exists");
                    if (callbackListener != null) {
                        callbackListener.onFailed("packageName is not exists");
                    }

                    return -1;
                }
                //合并补丁
                // From Android 7 the installer reads it through the FileProvider (files-path), so it stays
                // in the app's own folder; older installers read a file:// path, so there it goes to shared storage.
                String newDir = (Build.VERSION.SDK_INT >= 24 ? context.getFilesDir() : Environment.getExternalStorageDirectory()) + "/" + packageName.replace(".", "_") + "new.apk";
                Log.i(TAG, "newDir...");
                DiffPatchUtils diffPatch = new DiffPatchUtils();
                int result = diffPatch.patch(souceApk, newDir, patchDir);
                Log.i(TAG, "DiffPatchUtils result:" + result);
                // Only 0 counts as a good merge; any other code is reported with a fixed message,
                // not the code itself.
                if (result == 0) {
                    //apk为正常可安装的
                    if (ApkUtils.apkInfo(context, newDir) != null) {
                        Log.i(TAG, "1111111111 isInstall:" + isInstall + ",newDir:" + newDir);
                        if (callbackListener != null) {
                            callbackListener.onSuc(newDir);
                        }
                    } else {
                        //newDir路径有差分包，但不是正常apk
                        Log.i(TAG, "2222222222");
                        Log.e(TAG, "newapk is bad");
                        if (callbackListener != null) {
                            callbackListener.onFailed("newapk is bad");
                        }

                        return -1;
                    }
                } else {
                    //合并出错
                    Log.i(TAG, "333333");
                    if (callbackListener != null) {
                        callbackListener.onFailed("result no equse 0!");
                    }

                    return -1;
                }
            } else {
                //如果文件不存在
                Log.e(TAG, "patchDir not exists");
                if (callbackListener != null) {
                    callbackListener.onFailed("patchDir not exists");
                }

                return -1;
            }
        } catch (Exception e) {
            Log.i(TAG, "4444");
            if (callbackListener != null) {
                callbackListener.onFailed(e.toString());
            }
            e.printStackTrace();
            return -1;
        }
        // Reached only after onSuc has been called.
        return 0;
    }
}
