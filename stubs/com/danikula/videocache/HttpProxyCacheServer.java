// Stand-in for AndroidVideoCache (com.danikula.videocache): caches media URLs in files. getProxyUrl gives the cached file's
// URI once a URL is fully cached; before that it starts a background download and gives the URL itself.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> downloading = new HashSet<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheRoot = new File(base, "video-cache");
        if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
            throw new IllegalStateException("Can't create cache directory " + cacheRoot);
        }
    }

    public File getRootCacheFile() {
        return cacheRoot;
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        startDownload(url);
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        list.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    private File cacheFile(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return new File(cacheRoot, name);
    }

    private void startDownload(final String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }
        synchronized (downloading) {
            if (!downloading.add(url)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = cacheFile(url);
                File partial = new File(target.getPath() + ".download");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    long total = conn.getContentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent && percent < 100) {
                                    lastPercent = percent;
                                    notifyListeners(partial, url, percent);
                                }
                            }
                        }
                    }
                    if (partial.renameTo(target)) {
                        notifyListeners(target, url, 100);
                    }
                } catch (Exception e) {
                    partial.delete();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    synchronized (downloading) {
                        downloading.remove(url);
                    }
                }
            }
        });
    }

    private void notifyListeners(File file, String url, int percent) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            for (CacheListener listener : list) {
                listener.onCacheAvailable(file, url, percent);
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
