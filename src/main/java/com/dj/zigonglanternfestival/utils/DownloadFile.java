/*
 * Each call starts its own thread. The thread streams the response body into savePath plus
 * ".part", renames that file to savePath once the whole body has arrived, and then reports through
 * onSuc or onFaild.
 */
package com.dj.zigonglanternfestival.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a whole file to a path on a background thread; the listener is called on that thread.
 */
public class DownloadFile {
    private static final String TAG = DownloadFile.class.getSimpleName();

    public interface OnDownloadListener {
        void onSuc(String path);

        void onFaild(String msg);
    }

    public static void downFullFile(final String url, final String savePath, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                // Because the body goes to the ".part" file first, savePath never holds a
                // half-written file; on any failure that file is deleted.
                File tmp = new File(savePath + ".part");
                try {
                    File target = new File(savePath);
                    File dir = target.getParentFile();
                    // Missing parent folders are created; if that fails, opening the file below
                    // throws and the failure path runs.
                    if (dir != null && !dir.exists()) dir.mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // A connection gets 15 s to open, and the download fails after 60 s without
                    // data between reads.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(60000);
                    int code = conn.getResponseCode();
                    // Any status outside 200–299, such as 404, becomes the failure message "HTTP
                    // 404".
                    if (code < 200 || code >= 300) throw new Exception("HTTP " + code);
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                    out.close();
                    in.close();
                    // The old file is removed first so the rename can take its name; if the rename
                    // still fails, the download counts as failed.
                    if (target.exists()) target.delete();
                    if (!tmp.renameTo(target)) throw new Exception("cannot write " + savePath);
                    if (listener != null) listener.onSuc(savePath);
                } catch (Exception e) {
                    L.e(TAG, "--->>>downFullFile " + url + " " + e);
                    tmp.delete();
                    // String.valueOf turns a missing message into the text "null".
                    if (listener != null) listener.onFaild(String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
}
