/*
 * Installs a downloaded APK and launches installed apps through the holder's application context.
 * APK files are looked up by name in the app's external Downloads files directory. installApk
 * hands the file to the system installer with a VIEW intent, using a FileProvider content URI from
 * API 24 on and a plain file URI below that. Failures are printed, and a toast is shown when the
 * showToast flag is set for installs, and on every failed app launch.
 */
package zalverio.library.util;

import zalverio.library.core.AppContextHolder;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtil {
    /**
     * If the file does not exist, the method returns quietly, with a toast only when showToast is
     * true; errors while building or starting the intent are caught the same way.
     */
    public static void installApk(String fileName, boolean showToast) {
        File apkFile = getApkFile(fileName);
        if (!apkFile.exists()) {
            if (showToast) {
                ToastUtil2.showToast("文件不存在或已被删除");
                return;
            }
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
            // an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24, handing a file URI to another app throws FileUriExposedException, so a
            // content URI is used; its authority must match a FileProvider declared for this
            // package.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(AppContextHolder.getInstance().getContext(), AppContextHolder.getInstance().getContext().getPackageName() + ".admad.fileprovider", apkFile);
                // FLAG_GRANT_READ_URI_PERMISSION so the installer can read the content
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            AppContextHolder.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            if (showToast) {
                ToastUtil2.showToast("安装失败了");
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the package has no launch intent, or when starting it throws; only the
     * second case shows a toast.
     */
    public static boolean launchApp(String packageName) {
        try {
            Intent launchIntent = getLaunchIntent(packageName);
            if (launchIntent == null) {
                return false;
            }
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getInstance().getContext().startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showToast("启动APP失败了");
            return false;
        }
    }

    /**
     * The package manager returns null for a package that is not installed or has no launcher
     * activity, and launchApp treats null as failure.
     */
    public static Intent getLaunchIntent(String packageName) {
        try {
            return AppContextHolder.getInstance().getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only builds the path; whether the file exists is checked by installApk.
     */
    public static File getApkFile(String fileName) {
        return new File(AppContextHolder.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }
}
