// Stand-in for Weex (com.taobao.weex): a page instance. No JS engine is available, so a render reports onException to the listener.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    public static final String ERR_NO_ENGINE = "-1";

    private Context mContext;
    private IWXRenderListener mRenderListener;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;
    private String mBundleUrl;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        reportNoEngine(pageName);
    }

    /**
     * Ignores the options, init data, size and strategy, which Weex uses to set up and size the
     * rendered page.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            int width, int height, WXRenderStrategy flag) {
        mBundleUrl = url;
        reportNoEngine(pageName);
    }

    private void reportNoEngine(final String pageName) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, ERR_NO_ENGINE,
                            "Weex JS engine is not available; page " + pageName + " was not rendered");
                }
            }
        });
    }

    /**
     * Empty here, like pause and stop, while Weex's instance passes these lifecycle calls on to
     * the page's modules and components.
     */
    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mUiHandler.removeCallbacksAndMessages(null);
    }
}
