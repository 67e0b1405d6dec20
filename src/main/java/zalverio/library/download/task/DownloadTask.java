/*
 * Tracks one download as a small state machine. setDownloadId moves it from WAITING to
 * DOWNLOADING; a matching completion moves it to DOWNLOADED and starts the install; a matching
 * added package moves it to INSTALLED; removing the package sets it back to DOWNLOADED. The on*
 * methods return whether the event belonged to this task, so a caller holding many tasks can offer
 * each event to every task.
 */
package zalverio.library.download.task;

import android.content.Context;
import android.text.TextUtils;

import zalverio.library.util.ApkUtil;

/**
 * One APK download of an ad: it knows its DownloadManager id and the package it installs, and
 * follows the download through complete, installed and removed.
 */
public class DownloadTask {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_INSTALLED = 3;

    private final String url;
    private final String packageName;
    private final String fileName;
    /**
     * -1 marks an id not yet set; the check in onDownloadComplete keeps an id of -1 from ever
     * matching.
     */
    private long downloadId = -1L;
    private int state = STATE_WAITING;

    public DownloadTask(String url, String packageName, String fileName) {
        this.url = url;
        this.packageName = packageName;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getState() {
        return state;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        // Setting the id is the only way into DOWNLOADING.
        this.state = STATE_DOWNLOADING;
    }

    /** True when id is this task's download; the task then counts as downloaded and installs. */
    public boolean onDownloadComplete(long id) {
        // Example: after setDownloadId(42), onDownloadComplete(42) returns true and installs,
        // while onDownloadComplete(7) returns false and leaves the state unchanged.
        if (id == -1L || id != downloadId) {
            return false;
        }
        state = STATE_DOWNLOADED;
        ApkUtil.installApk(fileName, false);
        return true;
    }

    /** True when the added package is the one this task installs. */
    public boolean onPackageAdded(String addedPackage) {
        // A task without a package name never claims any added package.
        if (TextUtils.isEmpty(packageName) || !packageName.equals(addedPackage)) {
            return false;
        }
        state = STATE_INSTALLED;
        return true;
    }

    /** The package was removed again: the downloaded file is all that is left. */
    public void onPackageRemoved() {
        // Runs without any check, so it sets DOWNLOADED even if the task never reached INSTALLED.
        state = STATE_DOWNLOADED;
    }
}
