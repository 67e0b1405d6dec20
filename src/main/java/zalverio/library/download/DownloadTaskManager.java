/*
 * A single eagerly built instance keeps the running download tasks in a ConcurrentHashMap keyed by
 * each task's URL. Adding a task whose URL is already present replaces the earlier task.
 * getTaskMap returns the live map, so a caller iterating over it sees later adds and removes.
 */
package zalverio.library.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zalverio.library.download.task.DownloadTask;

/**
 * Keeps the ad library's running download tasks, keyed by download URL.
 */
public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public void addTask(DownloadTask task) {
        // ConcurrentHashMap refuses null keys, so a task with a null URL throws here.
        taskMap.put(task.getUrl(), task);
    }

    public void removeTask(String url) {
        taskMap.remove(url);
    }
}
