/*
 * Static helpers around Glide that load an image url into an ImageView and fetch a bitmap without
 * showing it. The adapters call cacheBitmap first and report the result through the
 * OnCacheBigmatSuccess callback, and on success they call imageLoader to display the same url.
 */
package com.alibaba.weex.commons.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtil {



    /** 加载图片*/
    public static void imageLoader(Context context, String imageUrl, ImageView imageView) {
        // A null context makes this a no-op. Otherwise the application context ties the request to
        // the application's lifecycle rather than to an Activity's, and DiskCacheStrategy.ALL
        // caches both the source and the transformed bitmap.
        if(context==null) return ;
        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }


    /**
     * Exactly one of the two methods is called per request that Glide starts.
     */
    public interface OnCacheBigmatSuccess {
        public void onResourceReady(Bitmap resource);

        public void onLoadFailed();
    }

    /**
     * Any exception thrown while building or starting the request is printed and swallowed, so
     * neither callback runs in that case. A null callback is allowed and simply skipped.
     */
    public static void cacheBitmap(Context context, String url, OnCacheBigmatSuccess onCacheBigmatSuccess) {
        try {
            Glide.with(context).asBitmap().load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (onCacheBigmatSuccess != null)
                                onCacheBigmatSuccess.onLoadFailed();
                            // The super call keeps SimpleTarget's default failure handling after
                            // the callback has been notified.
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap b, Transition<? super Bitmap> transition) {
                            // 这里拿到的是图片的Bitmap，仅仅只是缓存，并不展示
                            if (onCacheBigmatSuccess != null)
                                onCacheBigmatSuccess.onResourceReady(b);
                        }

                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
