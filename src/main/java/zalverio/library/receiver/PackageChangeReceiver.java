/*
 * Forwards package installs and removals, taken from the intent's data URI, to the registered
 * download tasks. For an install, tasks are offered the package name in map order and the first
 * one that returns true ends the loop. For a removal, every task whose package name matches and
 * whose state is at least STATE_DOWNLOADED is notified, with no early exit. Broadcasts with no
 * action or no data, or with any other action, do nothing. The app context holder is set first,
 * and exceptions are printed and swallowed.
 */
package zalverio.library.receiver;

import zalverio.library.core.AppContextHolder;
import zalverio.library.download.DownloadTaskManager;
import zalverio.library.download.task.DownloadTask;
import zalverio.library.util.Logger2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        AppContextHolder.getInstance().init(context);
        try {
            Logger2.log("onReceive:::::::::::: " + intent.getAction());
            if (intent.getAction() != null) {
                if (intent.getData() != null) {
                    if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                        Map<String, DownloadTask> listMap = DownloadTaskManager.getInstance().getTaskMap();
                        if (listMap.isEmpty()) {
                            return;
                        }
                        // For a data URI such as package:com.example.app, the scheme-specific part
                        // is com.example.app.
                        String packageName = intent.getData().getSchemeSpecificPart();
                        for (Map.Entry<String, DownloadTask> entry : listMap.entrySet()) {
                            DownloadTask task = entry.getValue();
                            if (task != null && task.onPackageAdded(packageName)) {
                                return;
                            }
                        }
                    } else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
                        String packageName = intent.getData().getSchemeSpecificPart();
                        // Checked here because packageName.equals is called for each task below.
                        if (packageName == null) {
                            return;
                        }
                        Map<String, DownloadTask> listMap = DownloadTaskManager.getInstance().getTaskMap();
                        // Tasks are only read here; the map itself is never changed.
                        if (listMap != null && listMap.size() > 0) {
                            for (Map.Entry<String, DownloadTask> entry : listMap.entrySet()) {
                                DownloadTask task = entry.getValue();
                                // Every matching task is notified on removal, but only those whose
                                // state is at least STATE_DOWNLOADED.
                                if (task != null && task.getState() >= DownloadTask.STATE_DOWNLOADED && packageName.equals(task.getPackageName())) {
                                    task.onPackageRemoved();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
