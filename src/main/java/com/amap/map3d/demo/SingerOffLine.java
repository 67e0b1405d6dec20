package com.amap.map3d.demo;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapManager;

/**
 * The one OfflineMapManager of the process. Download progress goes to the listener of the latest
 * getInstance call; destroyAll stops every download and frees the manager.
 */
public class SingerOffLine {
    private static OfflineMapManager offlineMapManager;
    private static OfflineMapManager.OfflineMapDownloadListener currentListener;

    private static final OfflineMapManager.OfflineMapDownloadListener RELAY = new OfflineMapManager.OfflineMapDownloadListener() {
        @Override
        public void onDownload(int status, int completeCode, String downName) {
            if (currentListener != null) {
                currentListener.onDownload(status, completeCode, downName);
            }
        }

        @Override
        public void onCheckUpdate(boolean hasNew, String name) {
            if (currentListener != null) {
                currentListener.onCheckUpdate(hasNew, name);
            }
        }

        @Override
        public void onRemove(boolean success, String name, String describe) {
            if (currentListener != null) {
                currentListener.onRemove(success, name, describe);
            }
        }
    };

    public static synchronized OfflineMapManager getInstance(Context context,
                                                             OfflineMapManager.OfflineMapDownloadListener listener) {
        currentListener = listener;
        if (offlineMapManager == null) {
            offlineMapManager = new OfflineMapManager(context.getApplicationContext(), RELAY);
        }
        return offlineMapManager;
    }

    public static synchronized void destroyAll() {
        currentListener = null;
        if (offlineMapManager != null) {
            offlineMapManager.stop();
            offlineMapManager.destroy();
            offlineMapManager = null;
        }
    }
}
