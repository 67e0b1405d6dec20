/*
 * Hands the download id from a finished-download broadcast to the registered download tasks until
 * one of them claims it. The shared app context holder is set from the receiver's context first,
 * then the task map is read from the download task manager singleton and walked in its own
 * iteration order. Any exception is printed and swallowed, so a bad broadcast or task never
 * escapes onReceive.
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

public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Done before the try so that code reached through the tasks can use the holder's context.
        AppContextHolder.getInstance().init(context);
        try {
            Logger2.log("onReceive:::::::::::: " + intent.getAction());
            Map<String, DownloadTask> listMap = DownloadTaskManager.getInstance().getTaskMap();
            if (listMap == null || listMap.isEmpty()) {
                return;
            }
            // A broadcast without this extra yields -1, and that value is still offered to every
            // task in turn.
            long id = intent.getLongExtra("extra_download_id", -1L);
            // stop at the first task that handles this download id
            for (Map.Entry<String, DownloadTask> entry : listMap.entrySet()) {
                DownloadTask task = entry.getValue();
                if (task != null && task.onDownloadComplete(id)) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
