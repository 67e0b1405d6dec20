// Stand-in for afinal (net.tsz.afinal): FinalBitmap, loads an image URL (or file path) into an ImageView off the main thread, with a memory cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static FinalBitmap sInstance;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Decoded bitmaps live only in this 8 MB memory cache, so every image is fetched again once
     * evicted or after a restart; the afinal FinalBitmap also keeps a disk cache.
     */
    private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private FinalBitmap(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FinalBitmap create(Context context) {
        if (sInstance == null) {
            sInstance = new FinalBitmap(context);
        }
        return sInstance;
    }

    public void display(final ImageView imageView, final String uri) {
        if (imageView == null || uri == null || uri.length() == 0) {
            return;
        }
        Bitmap cached = mMemoryCache.get(uri);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setTag(uri);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                mMemoryCache.put(uri, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
