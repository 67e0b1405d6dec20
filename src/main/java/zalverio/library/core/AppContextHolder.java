/*
 * A single eagerly built instance holds one context for the whole process. getContext returns null
 * until init has run. init keeps the application context, so the Activity that was passed in is
 * not kept alive by this holder.
 */
package zalverio.library.core;

import android.content.Context;

/**
 * Holds the application context for the ad library's helpers (toasts, broadcasts, APK install).
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context of the given context; null until set. */
    public void init(Context context) {
        // A null argument clears the held context instead of leaving the old one in place.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
