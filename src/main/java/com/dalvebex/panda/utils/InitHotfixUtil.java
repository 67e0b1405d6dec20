/*
 * Configures Tencent Bugly's hot-patch and upgrade handling and initialises Bugly, reached through
 * a lazily created singleton. init first relaxes StrictMode, then sets Beta flags and listeners,
 * then calls Bugly.init and marks the device as a development device. Most listener callbacks only
 * show a toast, so patch and upgrade progress is visible on screen.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.util.Locale;

public class InitHotfixUtil {

    private static InitHotfixUtil instance;

    // 双重检验锁单例之懒汉模式
    public static InitHotfixUtil initUtil() {
        // Double-checked locking: the unsynchronised check skips the lock once the instance
        // exists, and the second check inside the lock keeps two racing threads from each creating
        // one.
        if (instance == null) {
            synchronized (InitHotfixUtil.class) {
                if (instance == null) {
                    instance = new InitHotfixUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化热修复
     */
    public void init(final Context context) {
        // Every Beta field below is assigned before Bugly.init runs, so the init call starts with
        // these settings and listeners in place. All listener toasts use the application context
        // of the context captured here.
        setStrictMode();

        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true; // 设置自动下载补丁
        Beta.canNotifyUserRestart = false; // 不允许应用内提示重启
        Beta.canAutoPatch = true; // 设置自动应用补丁
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgrading(boolean isManual) {
                Toast.makeText(context.getApplicationContext(), "onUpgrading", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUpgradeSuccess(boolean isManual) {
            }

            @Override
            public void onUpgradeFailed(boolean isManual) {
            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                Toast.makeText(context.getApplicationContext(), "最新版本", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadCompleted(boolean isManual) {
            }
        };
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                Toast.makeText(context.getApplicationContext(), patchFileUrl, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Percent is computed in long before the int cast; a zero total gives 0, and 512
                // of 2048 bytes gives 25, shown after Beta.strNotificationDownloading as "...
                // 25%".
                Toast.makeText(context.getApplicationContext(),
                        String.format(Locale.getDefault(), "%s %d%%",
                                Beta.strNotificationDownloading,
                                (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                // The dialog is built with the application context, and both of its buttons only
                // show a toast; neither restarts the app.
                CommonDialogEntity info = new CommonDialogEntity();
                info.setContext(context.getApplicationContext());
                info.setContentStr("有新的补丁可以升级哦");
                info.setTitleStr("升级提示");
                info.setYesStr("重启");
                info.setNoStr("取消");
                info.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                    @Override
                    public void confirmClick() {
                        Toast.makeText(context.getApplicationContext(), "点击了重启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void cancelClick() {
                        Toast.makeText(context.getApplicationContext(), "点击了取消", Toast.LENGTH_SHORT).show();
                    }
                });
                new CommonDialogFactory(info).createDialog().show();
            }

            @Override
            public void onDownloadFailure(String msg) {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplySuccess(String msg) {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplyFailure(String msg) {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPatchRollback() {
                Toast.makeText(context.getApplicationContext(), "onPatchRollback", Toast.LENGTH_SHORT).show();
            }
        };
        // Measures how long Bugly.init blocks and logs it in milliseconds at error level.
        long start = System.currentTimeMillis();
        Bugly.init(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        long cost = System.currentTimeMillis() - start;
        Log.e("init time--->", cost + "ms");
        Bugly.setIsDevelopmentDevice(context, true);
    }

    protected void setStrictMode() {
        // The thread policy permits everything on the calling thread, while the VM policy detects
        // every VM violation and only logs it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
