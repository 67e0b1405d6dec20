// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.exposure): tells whether enough of an ad view is on screen
// (at least the given width and height in px visible) and re-checks on layout/scroll changes of registered views.
package cn.ixdania.admobgensdk.ad.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

public class ExposureCheck {
    public interface ExposureCheckListener {
        void onExposureCheck();
    }

    private final int minVisibleWidth;
    private final int minVisibleHeight;
    private final ExposureCheckListener listener;
    private final Map<View, ViewTreeObserver.OnGlobalLayoutListener> layoutListeners = new HashMap<>();
    private final Map<View, ViewTreeObserver.OnScrollChangedListener> scrollListeners = new HashMap<>();

    public ExposureCheck(int minVisibleWidth, int minVisibleHeight, ExposureCheckListener listener) {
        this.minVisibleWidth = minVisibleWidth;
        this.minVisibleHeight = minVisibleHeight;
        this.listener = listener;
    }

    public boolean checkExposure(View view) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        Rect visible = new Rect();
        return view.getGlobalVisibleRect(visible)
                && visible.width() >= minVisibleWidth && visible.height() >= minVisibleHeight;
    }

    public void addViewChangedListener(View view) {
        if (view == null || layoutListeners.containsKey(view)) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener layout = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listener.onExposureCheck();
            }
        };
        ViewTreeObserver.OnScrollChangedListener scroll = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                listener.onExposureCheck();
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layout);
        view.getViewTreeObserver().addOnScrollChangedListener(scroll);
        layoutListeners.put(view, layout);
        scrollListeners.put(view, scroll);
    }

    public void removeViewChangedListener(View view) {
        ViewTreeObserver.OnGlobalLayoutListener layout = layoutListeners.remove(view);
        ViewTreeObserver.OnScrollChangedListener scroll = scrollListeners.remove(view);
        if (view == null) {
            return;
        }
        if (layout != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layout);
        }
        if (scroll != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener(scroll);
        }
    }
}
