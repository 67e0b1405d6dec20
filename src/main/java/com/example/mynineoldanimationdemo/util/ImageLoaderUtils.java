/*
 * Sets up the Universal Image Loader singleton and one shared set of display options. init first
 * applies a global loader configuration, then builds options with a placeholder drawable for empty
 * URIs and failed loads, memory and disk caching and a rounded displayer, and returns them;
 * options stays null until init has run.
 */
package com.example.mynineoldanimationdemo.util;

import android.content.Context;
import android.view.LayoutInflater;

import com.example.mynineoldanimationdemo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoaderUtils:图片加载工具类
 * 
 */
public class ImageLoaderUtils {

    public static DisplayImageOptions options;

    private static LayoutInflater inflater;

    public static DisplayImageOptions init(Context context) {
        initImageLoader(context);
        initImageLoaderOptions(context);
        return options;
    }


    /**  配置图片加载信息
     * @param context  上下文
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.writeDebugLogs();
        builder.denyCacheImageMultipleSizesInMemory();
        // LIFO makes the most recently queued load run first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();

        ImageLoaderConfiguration.createDefault(context);
        ImageLoaderConfiguration configuration = builder.build();
        // The configuration goes to the process-wide ImageLoader singleton, so it governs every
        // later load.
        ImageLoader.getInstance().init(configuration);
    }

    private static void initImageLoaderOptions(Context context) {
        inflater = LayoutInflater.from(context);
        // Stored in the public static field, so code reading options directly sees the same object
        // init returns.
        options = new DisplayImageOptions.Builder()
                // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_gz_dt_loading)
                // resource or drawable
                .showImageOnFail(R.drawable.ic_gz_dt_loading)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
    }

}
