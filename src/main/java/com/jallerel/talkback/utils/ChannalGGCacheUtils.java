/*
 * Preloads each advertisement image of a PdGGEntity through the Universal Image Loader singleton,
 * and notifies a listener once all of them have loaded. Loads run asynchronously; each completed
 * load raises a shared static counter, and the listener fires when that counter reaches the number
 * of entries.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.jallerel.talkback.data.PdGGEntity;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class ChannalGGCacheUtils {
    protected static final String TAG = ChannalGGCacheUtils.class.getSimpleName();
    /**
     * Static and shared by all calls; cachePdGG resets it to 0 at the start, so it counts
     * completions for the most recent call.
     */
    static int loadedCount = 0;

    public interface OnChannalGGCacheListener {
        void OnChannalGGCacheSuccess();
    }

    public static void cachePdGG(Context context, PdGGEntity pdGGEntity,final OnChannalGGCacheListener onChannalGGCacheListener) {
        loadedCount = 0;
        final ArrayList<PdGGEntity.GGEntity> ggs = pdGGEntity.getData();
        // An empty data list starts no loads, so the listener is never called.
        for (PdGGEntity.GGEntity ggEntity : ggs) {
            ImageLoader.getInstance().loadImage(ggEntity.getGgtbdz(), ImageLoaderOptions.getGGOptions(context), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    L.d(TAG,"--->>>onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    L.d(TAG,"--->>>onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only successful loads raise the counter: with three entries the callback
                    // fires on the third completion, while a failed or cancelled load leaves the
                    // count below the size and the listener is not called.
                    loadedCount++;
                    if(loadedCount==ggs.size()){
                        onChannalGGCacheListener.OnChannalGGCacheSuccess();
                    }
                    L.d(TAG,"--->>>onLoadingComplete i:"+loadedCount);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    L.d(TAG,"--->>>onLoadingCancelled");
                }


            });
        }


    }

}
