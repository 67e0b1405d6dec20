package com.example.gifloadlibrary;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads animated GIFs into image views: getImageLoader(context).loadUrl(url).into(imageView).
 */
public class GifLoadUtils {
    private static final GifLoadUtils INSTANCE = new GifLoadUtils();

    public static GifLoadUtils getInstance() {
        return INSTANCE;
    }

    public GifImageLoader getImageLoader(Context context) {
        return new GifImageLoader(context);
    }

    /** One load: the URL first, then the target view. */
    public static class GifImageLoader {
        private final Context context;
        private String url;

        GifImageLoader(Context context) {
            this.context = context.getApplicationContext();
        }

        public GifImageLoader loadUrl(String url) {
            this.url = url;
            return this;
        }

        public void into(ImageView imageView) {
            Glide.with(context).asGif().load(url).into(imageView);
        }
    }
}
