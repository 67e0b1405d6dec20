/*
 * Wraps the app-wide HttpProxyCacheServer from PandaApplication.getProxy, so video URLs stream
 * through a local caching proxy, cache progress can be watched, and the cache directory can be
 * found or removed. Every method except startVideoCache catches all exceptions and falls back to
 * the original URL, an empty path or no action. A listener that startVideoCache registers for a
 * remote URL stays with the proxy until unRegisterCacheListener receives the same object.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.PandaApplication;

import java.io.File;

public class VideoCacheUtil {
    private static final String TAG = VideoCacheUtil.class.getSimpleName();

    public static String getCacheUrl(Context context,String url){
        L.i(TAG,"--->>>getCacheUrl url:"+url);
        String proxyUrl = url;
        if(null != url && !url.startsWith("file://")){
            try {
                HttpProxyCacheServer proxy = PandaApplication.getProxy(context);
                proxyUrl = proxy.getProxyUrl(url);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return proxyUrl;
    }

    public static void cleanCache(Context context) {
        try {
            HttpProxyCacheServer proxy = PandaApplication.getProxy(context);
            File rootCacheFile = proxy.getRootCacheFile();
            String cleanCachePath = rootCacheFile.getAbsolutePath();
            L.i(TAG,"--->>>cleanCachePath:"+cleanCachePath);
            FileUtil.deleteDir(cleanCachePath);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static String getRootCacheFilePath(Context context){
        try {
            HttpProxyCacheServer proxy = PandaApplication.getProxy(context);
            File rootCacheFile = proxy.getRootCacheFile();
            return rootCacheFile.getAbsolutePath();
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public static void startVideoCache(Context context,String url,CacheListener cacheListener)throws Exception{
        if(url == null){
            return;
        }
        String proxyUrl = getCacheUrl(context,url);
        L.i(TAG,"--->>>proxyUrl:"+proxyUrl+",url:"+url);
        if(proxyUrl.startsWith("file://")){
            if(null != cacheListener){
                cacheListener.onCacheAvailable(new File(Uri.parse(proxyUrl).getPath()),url,100);
            }
        }else{
            if(null != cacheListener){
                HttpProxyCacheServer proxy = PandaApplication.getProxy(context);
                // Registered against the original url, not proxyUrl, so progress for that source
                // reaches this listener until it is unregistered.
                proxy.registerCacheListener(cacheListener, url);
                L.i(TAG,"--->>>registerCacheListene");
            }
        }


    }

    public static void unRegisterCacheListener(Context context,CacheListener cacheListener){
        if(null != cacheListener){
            try {
                HttpProxyCacheServer proxy = PandaApplication.getProxy(context);
                proxy.unregisterCacheListener(cacheListener);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}
