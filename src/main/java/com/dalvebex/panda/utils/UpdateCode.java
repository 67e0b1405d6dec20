/*
 * Checks a server endpoint for a newer app version, asks the user whether to update, downloads
 * either a diff patch or a full APK on a background thread, and then merges or installs it. A
 * check runs from start, through getServerVerCode's async request and initData's JSON parsing into
 * fields, to a handler message that opens the doNewVersionUpdate dialog. Confirming calls
 * downFullFile, whose MyThread writes the file to external storage and hands it to installOrMerge
 * on the main thread, which either patches (mergeApk) or installs (installProcess). Download
 * failures post message 2, which reopens a retry dialog. The static force flag makes any cancel
 * end the process, and isClose, set by destoryOperation, stops post-download steps.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.dialog.CustomProgressDialog;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.valmera.diff.ApkUtils;
import com.valmera.diff.PatchUpdate;
import com.dalvebex.panda.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 说明:查询服务器获取更新信息
 *
 */
public class UpdateCode {
    /**
     * Request code sent with the unknown-sources settings intent from the install step; the host
     * Activity's onActivityResult must match it to resume installing.
     */
    public static final int JUDGE_INSTALL_PERMISSION = 0xFF89;
    /**
     * Request code for the same settings screen when it is opened before the update prompt, so the
     * host can tell the two returns apart.
     */
    public static final int JUDGE_INSTALL_PERMISSION_START = 0xFFC5;
    private static String TAG = "updateCode";
    /**
     * Server-supplied flag shared by all instances; when it is 1, cancelling either update dialog
     * calls System.exit(0).
     */
    public static int force;
    private MyThread myThread;
    //开启线程 下载app
    private int newVerCode = 0;//最新版本号
    private String newVerName = ""; //最新版本名称
    private Context ctx;//上下文
    /**
     * Filled from getVerCode in the constructor; it is -1 when the package info lookup fails.
     */
    private int vercode = 1;//当前版本号
    private CustomProgressDialog progressDialog;//进度提示框
    private String downloadurl;//下载地址
    private String diff_url;//差分包下载地址
    private int progress = 0;//下载进度
    private String msg;//提示语
    /**
     * When true, a check that finds no newer version shows the already-latest toast; when false,
     * that case stays silent.
     */
    boolean isToast = false;
    private Dialog dialog;
    private AbsCommonDialog updateDialog;//发现新版本的提示框
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * instance must be built on the main thread for the dialogs to work. What 1 comes from
     * initData and what 2 from MyThread's failure path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://提示是否更新app
                    doNewVersionUpdate();
                    break;
                case 2://提示是否重新下载
                    afreshUpdate();
                    break;
            }
        }
    };
    /**
     * Read by MyThread before the small-file fallback and before install or merge, so a closed
     * screen receives no further steps.
     */
    private boolean isClose = false;

    public UpdateCode(Context ctx) {
        this.ctx = ctx;
        // The installed version code is read only once, here, and is not refreshed later.
        this.vercode = getVerCode();
    }

    public UpdateCode(Context ctx, boolean isToast) {
        this.ctx = ctx;
        this.vercode = getVerCode();
        this.isToast = isToast;
    }

    /**
     * 启动检测线程更新
     */
    public void start(String downloadurl) {
        // A non-empty URL counts as a user-started check, so the no-update toast is enabled; an
        // empty one builds the default query from the current version name and stays silent.
        if (!TextUtils.isEmpty(downloadurl)) {
            this.isToast = true;
            getServerVerCode(downloadurl);
        } else {
            this.isToast = false;
            downloadurl = Config.BASEURL + "/api/version.php?version=" + Utils.getVerName(ctx);
            getServerVerCode(downloadurl);
        }
    }

    /**
     * 检测该版本是否存在
     */
    public void start() {
        this.isToast = false;
        String url = Config.BASEURL + "/api/version.php?version=" + Utils.getVerName(ctx);
        getServerVerCode(url);
    }

    /**
     * 检查是否开启app授权 未开启时弹框
     * @return 是否已有安装权限
     */
    public boolean installProcessBeforeStart() {
        // Below API 26 there is no per-app unknown-sources check, so the method returns true
        // without a dialog.
        boolean installAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            installAllowed = ctx.getPackageManager().canRequestPackageInstalls();
            // The dialog has only a confirm button and is not awaited; the method returns false at
            // once, so the caller skips its update prompt.
            if (!installAllowed) {
                NoCancleButtonDialogEntify dialogEntify = new NoCancleButtonDialogEntify();
                dialogEntify.setContext(ctx);
                dialogEntify.setContentStr("安装应用需要打开未知来源权限，请去设置中开启权限");
                dialogEntify.setYesStr("前往");
                dialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startInstallPermissionSettingActivityBeforeStart();
                        }
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
                NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(dialogEntify);
                AbsCommonDialog mCommonDialog = factory.createDialog();
                mCommonDialog.show();
            }
        }
        return installAllowed;
    }

    private void startInstallPermissionSettingActivityBeforeStart() {
        // The package: URI opens this app's own unknown-sources page; ctx must be an Activity or
        // the cast below throws.
        Uri packageURI = Uri.parse("package:" + ctx.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) ctx).startActivityForResult(intent, JUDGE_INSTALL_PERMISSION_START);
    }

    /**
     *下载app
     */
    public void downAppFile() {
        doNewVersionUpdate();
    }

    private void getServerVerCode(String url) {
        // Only code 1 is handled; other codes are ignored. Any exception thrown by initData, such
        // as a non-numeric force value, is caught here and reported with a load-failure toast.
        HttpPostFromServer update = new HttpPostFromServer(ctx, url, false, null);
        update.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int code, String xml) {
                try {
                    if (code == 1) {
                        initData(xml);
                    }
                } catch (Exception e) {
                    ToastUtil.makeText(ctx, ctx.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

        });
        AsyncTaskUtils.executeOnExecutor(update);
    }

    /**
     * 解析版本信息，有新版本时提示更新
     */
    private void initData(Object result) {
        JSONObject jobject;
        try {
            // VerCode, VerName and force are required; if one is missing, the JSONException is
            // only logged and the version comparison below still runs with whatever fields were
            // set before the failure.
            jobject = new JSONObject(result.toString());
            newVerCode = jobject.getInt("VerCode");
            newVerName = jobject.getString("VerName");
            force = Integer.parseInt(jobject.getString("force"));
            // Optional keys that are absent or null leave the earlier field values in place.
            if (!jobject.isNull("downloadurl")) {
                downloadurl = jobject.getString("downloadurl");
            }
            if (!jobject.isNull("diff_url")) {
                diff_url = jobject.getString("diff_url");
            }
            if (!jobject.isNull("msg")) {
                msg = jobject.getString("msg");
            }
            Log.i(TAG, String.valueOf(newVerCode));
            Log.i(TAG, String.valueOf(vercode));
            Log.i(TAG, force + ",downloadurl:" + downloadurl + ",diff_url:" + diff_url + ",msg：" + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: server VerCode 12 and installed 10 sends message 1, so the prompt opens on the
        // handler's thread. With 10 against 10, only the optional toast shows.
        if (newVerCode > vercode) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            if (isToast) {
                ToastUtil.makeText(ctx, ctx.getString(R.string.already_new_version), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 提示重新更新
     */
    private void afreshUpdate() {
        showFindNewVersionDialog();
    }

    /**
     * 下载失败后弹出重新下载对话框
     */
    private void showFindNewVersionDialog() {
        // Shown after a failed download; confirming re-runs getDownloadUrl, so a diff URL is tried
        // again when one is present.
        StringBuffer sb = new StringBuffer();
        sb.append(ctx.getResources().getString(R.string.app_network_error));
        sb.append("是否重新下载?");
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setContext(ctx);
        commonDialogEntity.setContentStr(sb.toString());
        commonDialogEntity.setTitleStr("发现新版本");
        commonDialogEntity.setNoStr("暂不更新");
        commonDialogEntity.setYesStr("更新");
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                String download_url = getDownloadUrl();
                String save_local_url = getSaveLocalUrl();
                downFullFile(download_url, save_local_url);
            }

            @Override
            public void cancelClick() {
                // For forced updates, refusing to retry ends the process.
                if (force == 1) {
                    System.exit(0);
                }
            }
        });
        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
        AbsCommonDialog mCommonDialog = commonDialogFactory.createDialog(ctx.getString(R.string.not_update), ctx.getString(R.string.re_attempt));
        mCommonDialog.show();
    }

    /**
     * 取消下载框
     */
    private void dissmissCustomProgressDialog() {
        // Also called from the download thread, so any exception from dismissing is caught and
        // only printed.
        try {
            if (null != progressDialog) {
                boolean showProgress = progressDialog.isShowing();
                if (showProgress) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *下载框
     */
    private void showCustomProgressDialog() {
        // Resets progress and replaces any dialog created earlier, so the download loop reports
        // into the one that is shown.
        progress = 0;
        progressDialog = new CustomProgressDialog(ctx);
        progressDialog.setProgress(progress);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * API 16 is the minimum level at which the patch path is used.
     */
    private boolean isJellyBean() {//Jelly Bean  16 -Android 4.1 (API level 16)
        return android.os.Build.VERSION.SDK_INT >= 16 ? true : false;
    }

    /**
     * 获取下载app地址
     * @return  downloadurl/diff_url
     */
    private String getDownloadUrl() {
        String downloadUrl;
        // Prefers the patch when one is offered and the API level allows it. Example: diff_url
        // null or "" returns downloadurl.
        if (isJellyBean() && !TextUtils.isEmpty(diff_url)) {
            downloadUrl = diff_url;
        } else {
            downloadUrl = downloadurl;
        }
        return downloadUrl;
    }

    /**
     * 获得下载app的本地名
     * @return Panda_Diff.patch/Panda.apk
     */
    private String getSaveLocalUrl() {
        String localUrl;
        // Must use the same condition as getDownloadUrl so the name matches the content.
        // installOrMerge picks merge or install by whether the name contains ".apk", and mergeApk
        // reads Panda_Diff.patch.
        if (isJellyBean() && !TextUtils.isEmpty(diff_url)) {
            localUrl = "Panda_Diff.patch";
        } else {
            localUrl = "Panda.apk";
        }
        return localUrl;
    }

    public void doNewVersionUpdate() {
        // Skips the prompt when the host Activity is finishing, because there is no live window to
        // show it on.
        if (ActivityUtils.activityIsFinish(ctx)) {
            return;
        }
        // Without install permission, only the settings dialog appears; the prompt must be
        // triggered again, for example through downAppFile, after returning from settings.
        boolean permission = installProcessBeforeStart();
        if (permission) {
            String verName = this.getVerName();
            StringBuffer sb = new StringBuffer();
            sb.append("当前版本:");
            sb.append(verName);
            sb.append(", 发现新版本:");
            sb.append(newVerName);
            sb.append(", 是否更新?");

            CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
            commonDialogEntity.setContext(ctx);
            commonDialogEntity.setContentStr(sb.toString());
            commonDialogEntity.setTitleStr("软件更新");
            // A null server message becomes an empty extra text.
            commonDialogEntity.setCommonMoreContentStr(new SpannableString(msg == null ? "" : msg));
            commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    progressDialog = new CustomProgressDialog(ctx);
                    progressDialog.setProgress(progress);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    String downloadUrlStr = getDownloadUrl();
                    String saveLocalUrl = getSaveLocalUrl();
                    downFullFile(downloadUrlStr, saveLocalUrl);
                }

                @Override
                public void cancelClick() {
                    if (force == 1) {
                        System.exit(0);
                    }
                }
            });
            CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
            AbsCommonDialog mCommonDialog = commonDialogFactory.createDialog();
            mCommonDialog.show();
            // Kept so isPopShow can report whether this prompt is still visible.
            updateDialog = mCommonDialog;
        }
    }

    /**
     * 是否正在显示发现新版本的提示框
     */
    public boolean isPopShow() {
        return updateDialog != null && updateDialog.isShowing();
    }

    /**
     * 关闭下载框并安装全量升级包
     */
    private void serverFileSizeCouldDownFullApk() {
        try {
            // Posts to the handler so the dialog dismissal and the install both run on the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dissmissCustomProgressDialog();
                    installProcess();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载app
     * @param downloadUrl 下载地址
     * @param fileNameStr 本地文件名
     */
    private void downFullFile(String downloadUrl, String fileNameStr) {
        // With an empty URL, a toast is shown and no thread starts.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.makeText(ctx, "下载地址为空！", Toast.LENGTH_LONG).show();
            return;
        }
        // Each call starts a new thread and overwrites the myThread field; earlier threads keep
        // running.
        myThread = new MyThread(downloadUrl, fileNameStr);
        myThread.start();
    }

    /**
     * Drops all pending messages and posted runnables, so queued prompts and installs never run. A
     * download already in progress continues but skips its final step.
     */
    public void destoryOperation() {
        isClose = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void installOrMerge(final String saveUrl) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dissmissCustomProgressDialog();
                    // The local file name chooses the path: a name without ".apk" is treated as a
                    // patch to merge.
                    if (!saveUrl.contains(".apk")) {
                        mergeApk();
                    } else {
                        installProcess();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mergeApk() {
        // Shows a loading dialog, applies the downloaded patch to the installed package, installs
        // the resulting APK on success, and on failure falls back to a full download.
        dialog = PublicLoadingDialog.createLoadingDialog(ctx, "正在合并升级包...");
        dialog.show();
        Log.i(TAG, "正在合并升级包...");
        String pkg = "com.dalvebex.panda";
        // Must match the name MyThread wrote for a patch, which comes from getSaveLocalUrl.
        String diffPath = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/Panda_Diff.patch";
        PatchUpdate patchUpdate = new PatchUpdate();
        patchUpdate.patch(ctx, pkg, diffPath, true, new PatchUpdate.OnCallbackListener() {
            @Override
            public void onSuc(final String newApkPath) {
                dialog.dismiss();
                Log.e(TAG, "mergeApk onSuc");
                Log.i(TAG, "1111111111 isInstall  00:");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApkUtils.installProcess(ctx, newApkPath);
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.e(TAG, "mergeApk onFailed");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The fallback uses the full-package URL field directly rather than
                        // getDownloadUrl, so the patch is not tried a second time.
                        downFullFile(downloadurl, "Panda.apk");
                    }
                });
            }
        });
    }

    /**
     * 安装包
     */
    private void installFullApk() {
        // Opens the system installer for Panda.apk in the external storage root.
        Intent intentFull = new Intent("android.intent.action.VIEW");
        File apkFileFull = new File(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr, "Panda.apk");
        intentFull.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentFull.setAction("android.intent.action.VIEW");
        // From API 24 a content URI from FileProvider with a read grant is used; the authority
        // string must match the provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(ctx, "com.dalvebex.panda.fileProvider", apkFileFull);
            intentFull.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentFull.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentFull.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intentFull.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentFull.setDataAndType(Uri.fromFile(apkFileFull), "application/vnd.android.package-archive");
        }
        ctx.startActivity(intentFull);
    }

    /**
     * 检查是否开启app授权
     * 安装
     */
    public void installProcess() {
        // On API 26 and later without permission, the settings dialog opens instead of the
        // installer, and this method does not retry the install itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ctx.getPackageManager().canRequestPackageInstalls()) {
            NoCancleButtonDialogEntify dialogEntify = new NoCancleButtonDialogEntify();
            dialogEntify.setContext(ctx);
            dialogEntify.setContentStr("安装应用需要打开未知来源权限，请去设置中开启权限");
            dialogEntify.setYesStr("前往");
            dialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startInstallPermissionSettingActivity();
                    }
                }

                @Override
                public void cancelClick() {
                }
            });
            NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(dialogEntify);
            AbsCommonDialog mCommonDialog = factory.createDialog();
            mCommonDialog.show();
        } else {
            installFullApk();
        }
    }

    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + ctx.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) ctx).startActivityForResult(intent, JUDGE_INSTALL_PERMISSION);
    }

    /**
     * 获取当前程序的版本号
     */
    public int getVerCode() {
        // Returns -1 if the package lookup fails.
        int verCode = -1;
        try {
            verCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }

    /**
     * 获取版本名称
     */
    public String getVerName() {
        // Returns "" if the package lookup fails.
        String verName = "";
        try {
            verName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }

    /**
     * 下载app包
     */
    public class MyThread extends Thread {
        /**
         * Remote URL to fetch; saveUrl is the bare file name created under the external storage
         * root.
         */
        String downloadUrl;
        String saveUrl;

        public MyThread(String downloadUrlStr, String fileNameStr) {
            this.downloadUrl = downloadUrlStr;
            this.saveUrl = fileNameStr;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Blocking GET that runs on this worker thread.
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(downloadUrl);
                HttpResponse response;
                response = client.execute(get);
                HttpEntity entity = response.getEntity();
                // The declared body length, which is -1 when the server does not send one.
                long length = entity.getContentLength();
                InputStream is = entity.getContent();
                // available() gives only the bytes readable without blocking, and that figure is
                // what gets compared with free space.
                int serverFileSize = is.available();
                long sdcardAvalibleintSize = Utils.readSdCardAvailableint();
                Log.d(TAG, "serverFileSize:" + serverFileSize + ",length:" + length);
                Log.d(TAG, "sdcardAvalibleintSize:" + sdcardAvalibleintSize);
                if (serverFileSize > sdcardAvalibleintSize) {//对比SD卡的空间是否能够满足下载要求
                    ToastUtil.makeText(ctx, "Sdcard空间不足！", Toast.LENGTH_LONG).show();
                    dissmissCustomProgressDialog();
                    return;
                }
                Log.d(TAG, "isClose:" + isClose + ",saveUrl:" + saveUrl + ",downloadUrl:" + downloadUrl);
                // A patch response under 10 KB is treated as unusable, and the full APK is fetched
                // instead. Example: a 2048-byte patch body restarts the download with downloadurl
                // and Panda.apk. A full download never takes this branch, so it cannot loop.
                if (length < 10 * 1024 && !"Panda.apk".equals(saveUrl)) {
                    if (!isClose) {
                        downFullFile(downloadurl, "Panda.apk");
                    }
                } else {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCustomProgressDialog();
                        }
                    });
                    Log.i(TAG, "msg  file size is " + length);
                    FileOutputStream fos = null;
                    if (is != null) {
                        // Any existing file with this name is overwritten.
                        File file = new File(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr, saveUrl);
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = 0;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            Log.i(TAG, "msg  read stream while");
                            fos.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                // Example: count 512000 of length 1024000 gives 50. The update is
                                // skipped when the length is unknown.
                                progress = (int) (((float) count / length) * 100);
                                Log.i(TAG, "msg  download progress is " + progress);
                                progressDialog.setProgress(progress);
                            }
                        }
                    }
                    Log.i(TAG, "msg  read stream finish isClose:" + isClose);
                    fos.flush();
                    if (null != fos) {
                        fos.close();
                    }
                    // Skips install or merge if destoryOperation ran during the download.
                    if (!isClose) {
                        installOrMerge(saveUrl);
                    }
                }
            } catch (Exception e) {
                // Any failure, including network, file and cast errors, closes the progress dialog
                // and sends message 2 to open the retry dialog.
                Log.e(TAG, "app download error!!!");
                dissmissCustomProgressDialog();
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }

}
