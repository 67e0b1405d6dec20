package com.alibaba.weex.commons;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.weex.commons.util.AssertUtil;
import com.alibaba.weex.commons.util.ScreenUtil;
import com.alibaba.weex.commons.util.WxLoadJs;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a screen that shows one weex page in a container view. loadUrl takes the page (a file
 * path, or an http URL when isLocalPage() is false) and its bundle parameters and renders it; the
 * instance follows the activity's life cycle.
 */
public abstract class AbsWeexActivity extends AppCompatActivity implements IWXRenderListener {
    protected ViewGroup mContainer;
    protected WXSDKInstance mInstance;
    protected String mUrl;
    protected String mBundleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createWeexInstance();
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    protected final void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    protected void createWeexInstance() {
        destoryWeexInstance();
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    protected void destoryWeexInstance() {
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    public void loadUrl(String url, String bundleUrl) {
        this.mUrl = url;
        this.mBundleUrl = bundleUrl;
        if (mInstance == null) {
            createWeexInstance();
        }
        renderPage();
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /** True: mUrl is a file on the phone; false: mUrl is loaded over the network. */
    protected boolean isLocalPage() {
        return true;
    }

    protected void preRenderPage() {
    }

    protected void postRenderPage() {
    }

    protected void renderPage() {
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        preRenderPage();
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", mBundleUrl);
        if (isLocalPage() && (mUrl == null || !mUrl.startsWith("http"))) {
            mInstance.render(getPageName(), WxLoadJs.loadFile(mUrl, this), options, null,
                    WXRenderStrategy.APPEND_ASYNC);
        } else {
            mInstance.renderByUrl(getPageName(), mUrl, options, mBundleUrl,
                    ScreenUtil.getDisplayWidth(this), ScreenUtil.getDisplayHeight(this),
                    WXRenderStrategy.APPEND_ASYNC);
        }
        postRenderPage();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
    }
}
