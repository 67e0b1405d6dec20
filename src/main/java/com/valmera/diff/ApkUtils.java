/*
 * Helpers for looking up and installing APKs through PackageManager and an install Intent.
 * installProcess is the entry point: on API 26 and up it checks whether the app may request
 * package installs. When it may not, it shows a single-button dialog leading to the
 * unknown-sources settings screen; otherwise it calls installApk. getSourceApkPath and apkInfo are
 * used by the patch task to find the installed APK and to check that a merged file parses as an
 * APK.
 */
package com.valmera.diff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ApkStaticUtil;

import java.io.File;

/**
 * apk工具类
 */

public class ApkUtils {

    private static String TAG = "ApkUtils";


    /**
     * 判断应用是否已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean flag = false;
        try {

            // This throws when the package is not installed, leaving flag false; any exception
            // counts as not installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /***
     * 获取apk在本地的路径
     * @param context
     * @param packageName 包名
     * @return
     */
    public static String getSourceApkPath(Context context, String packageName) {
        // Empty or null names return null without querying PackageManager.
        if (TextUtils.isEmpty(packageName))
            return null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            // sourceDir is the path of the installed base APK, the input for patch merging.
            String path = appInfo.sourceDir;
            Log.i(TAG, "k_test apkpath  == " + path);
            return path;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /***
     * 安装apk处理过程
     * 1  首先判断当前是否大于26  如果大于   则 首先判断当前应用是否具有安装未知应用的权限
     * @param ctx
     * @param apkPath
     */
    public static void installProcess(final Context ctx, String apkPath) {

        if (Build.VERSION.SDK_INT >= 26) {
            boolean canRequestInstalls = ctx.getPackageManager().canRequestPackageInstalls();
            // When the permission is missing, no install happens in this call; after the user
            // grants it in settings, installation has to be triggered again.
            if (!canRequestInstalls) {
                NoCancleButtonDialogEntify dialogEntify = new NoCancleButtonDialogEntify();
                dialogEntify.setContext(ctx);
                dialogEntify.setContentStr("安装应用需要打开未知来源权限，请去设置中开启权限");
                dialogEntify.setYesStr("前往");
                dialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        if (Build.VERSION.SDK_INT >= 26) {
                            startInstallPermissionSettingActivity(ctx);
                        }

                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                new NoCancleButtonDialogFactory(dialogEntify).createDialog().show();
            } else {
                ApkUtils.installApk(ctx, apkPath);
            }
        } else {
            ApkUtils.installApk(ctx, apkPath);
        }
    }

    /**
     * 启动到应用安装设置界面
     *
     * @param context
     */

    private static void startInstallPermissionSettingActivity(Context context) {
        // context must be an Activity, or the cast fails; the result returns to that Activity's
        // onActivityResult under ApkStaticUtil.JUDGE_INSTALL_PERMISSION.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, ApkStaticUtil.JUDGE_INSTALL_PERMISSION);
    }


    /***
     * 这个方法才是真正安装apk的方法
     *
     * @param context
     * @param apkPath
     */
    public static void installApk(Context context, String apkPath) {
        Log.i(TAG, "1111111111 isInstall  55:");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(apkPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {//如果Android版本大于等于7.0
            Log.i(TAG, "1111111111 isInstall  66:");
            Uri uri = FileProvider.getUriForFile(context, "com.dalvebex.panda.fileProvider", apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取权限
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Log.i(TAG, "1111111111 isInstall  77:");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        Log.i(TAG, "1111111111 isInstall  88:");

    }

    /**
     * 获取apk的包信息
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static PackageInfo apkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // This returns null when the file cannot be parsed as an APK, which PatchTask uses as its
        // validity check.
        return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }
}
