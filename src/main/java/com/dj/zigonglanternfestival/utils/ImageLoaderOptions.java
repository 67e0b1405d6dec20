/*
 * Builds two option sets for the universal image loader. Both cache in memory and on disc and
 * decode as RGB_565, which uses two bytes per pixel and no alpha, so the bitmaps take less memory.
 * Only the first sets a placeholder for loading, an empty address and failure. A new options
 * object is built on every call.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dj.zigonglanternfestival.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the universal image loader: GG (advertisement/picture) images show the panda
 * placeholder while loading and on failure; the no-loading form shows nothing until the image is in.
 */
public class ImageLoaderOptions {

    public static DisplayImageOptions getGGOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.glide_panda_long)
                .showImageForEmptyUri(R.drawable.glide_panda_long)
                .showImageOnFail(R.drawable.glide_panda_long)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getNoLoadingImgOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
