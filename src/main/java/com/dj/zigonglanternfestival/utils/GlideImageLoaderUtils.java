/*
 * All public loaders funnel into load or a similar inline chain. usable drops requests for a null
 * or dying Activity, app picks the context Glide binds to, and the chain adds disk caching, the
 * placeholder drawable and an optional round crop before loading into the view. The model may be a
 * url String or a drawable resource id. cacheBitmap runs the same lookup but hands a Bitmap to a
 * callback instead of a view.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dj.zigonglanternfestival.R;

/**
 * Glide loaders of the app. "Panda" loaders show the panda placeholder while loading and on
 * failure (square, long (wide) or round), "NoPanda" ones show none; "circle" ones crop round.
 */
public class GlideImageLoaderUtils {

    public interface OnCacheBigmatSuccess {
        void onResourceReady(Bitmap resource);

        /**
         * The default does nothing, so callers may implement only onResourceReady.
         */
        default void onLoadFailed() {
        }
    }

    /**
     * Glide refuses loads for a destroyed Activity, so such loads are skipped silently; any
     * non-Activity context counts as usable.
     */
    private static boolean usable(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }

    private static Context app(Context context) {
        // An Activity is kept so that its loads stop with its lifecycle. Any other context, even
        // one wrapping an Activity, is swapped for the application context, whose loads live as
        // long as the app.
        return context instanceof Activity ? context : context.getApplicationContext();
    }

    private static void load(Context context, Object model, ImageView imageView, int placeholder, boolean circle) {
        if (!usable(context) || imageView == null) return;
        // ALL keeps both the original data and the transformed result on disk.
        RequestBuilder<Drawable> builder = Glide.with(app(context)).load(model).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            // A placeholder of 0 means none; the same drawable stands for both loading and
            // failure.
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        if (circle) {
            // The round crop is applied to the loaded image, so it comes out round whatever the
            // view's scale type.
            builder = builder.transform(new CircleCrop());
        }
        builder.into(imageView);
    }

    /** Plain load, no placeholder. */
    public static void imageLoader(Context context, String url, ImageView imageView) {
        // Makes the same call as squareNoPandaImageLoader.
        load(context, url, imageView, 0, false);
    }

    public static void squarePandaImageLoader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.glide_panda_square, false);
    }

    public static void squarePandaImageLoaderByResoure(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView, R.drawable.glide_panda_square, false);
    }

    public static void squareNoPandaImageLoader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, false);
    }

    /** No placeholder, corners rounded by radius dp. */
    public static void squareNoPandaImageLoaderRound(Context context, String url, ImageView imageView, int radius) {
        if (!usable(context) || imageView == null) return;
        // The radius is converted from dp to px and kept at 1 or more, because RoundedCorners does
        // not accept 0. CenterCrop runs first, so the corners sit on the cropped image.
        Glide.with(app(context)).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, AndroidUtil.dip2px(context, radius))))
                .into(imageView);
    }

    /** Loads a local file path or url (e.g. a photo just taken), without caching it. */
    public static void squareDrableImageLoader(Context context, String path, ImageView imageView) {
        if (!usable(context) || imageView == null) return;
        // With no disk or memory cache, a file rewritten under the same path is read afresh each
        // time. The panda shows only while loading, not on failure.
        Glide.with(app(context)).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .placeholder(R.drawable.glide_panda_square).into(imageView);
    }

    public static void longPandaimageLoader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.glide_panda_long, false);
    }

    /** Wide image with the coloured panda placeholder. */
    public static void longPandaimageColorLoader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.glide_panda_long_color, false);
    }

    public static void circlePandaImageLoader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.glide_panda_circle, true);
    }

    public static void circlePersonImageLoader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.glide_person_circle, true);
    }

    public static void circleTelephoneImageLoader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.glide_telephone_circle, true);
    }

    public static void circleTelephoneImageLoaderByResoure(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView, R.drawable.glide_telephone_circle, true);
    }

    /**
     * Fetches the image into Glide's cache and hands the bitmap to the callback (which may be null:
     * then it is only cached).
     */
    public static void cacheBitmap(Context context, String url, final OnCacheBigmatSuccess onCacheBigmatSuccess) {
        if (!usable(context)) return;
        try {
            // A CustomTarget without a size receives the bitmap at its original size, and its
            // callbacks arrive on the main thread.
            Glide.with(app(context)).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (onCacheBigmatSuccess != null) onCacheBigmatSuccess.onResourceReady(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (onCacheBigmatSuccess != null) onCacheBigmatSuccess.onLoadFailed();
                        }

                        // Nothing from the bitmap is held, so nothing needs releasing when the
                        // request is cleared.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are printed and dropped; load failures
            // arrive through onLoadFailed instead.
            e.printStackTrace();
        }
    }
}
