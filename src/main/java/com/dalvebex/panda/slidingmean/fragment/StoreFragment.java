/*
 * Shows a fixed store page in a ProgressWebView with a JS bridge, back, forward and refresh
 * controls, and a failure layout with a tap-to-retry link. onCreateView sets the URL, binds the
 * views, installs the WebViewClient and download listener, and loads the page before adjusting
 * layout and title. A load error swaps the web area for the failure layout; retry loads the same
 * URL again and swaps back. Link clicks go to UrlInterceptContext instead of the WebView, and taps
 * on the navigation area go to an optional OnSwitchMeanListener set by the owner.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.custom.ProgressWebView;
import com.dj.zigonglanternfestival.helper.JSBridgeHelper;
import com.dj.zigonglanternfestival.urlintercept.UrlInterceptContext;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.WebViewUtils;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.dalvebex.panda.R;

public class StoreFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ProgressWebView webView;//WebView
    private Button refreshBtn;//刷新按钮
    private View webview_navigation_ll;//WebView按钮组(下)
    /**
     * Set once by initData and used by both the first load and every retry.
     */
    private String webUrl;//WebView网址

    private View webview_ll;//WebView根布局(上)
    private View failView;//加载失败的提示布局
    private ImageView webview_back_iv;// 回退按钮
    private ImageView webview_forward_iv;// 前进按钮
    private ImageView webview_refresh_iv;// 刷新按钮
    private View buttom_rl;

    private boolean isCanceling = false;
    /**
     * Created on the first intercepted link and reused for all later ones.
     */
    private UrlInterceptContext urlInterceptContext;
    private String TAG = StoreFragment.class.getSimpleName();
    private TextView tv_basewebview_flash;
    //导航栏切换接口
    private OnSwitchMeanListener onSwitchMeanListener;

    /**
     * 导航栏切换接口
     */
    public interface OnSwitchMeanListener {
        /**
         * Called when the navigation area is tapped; nothing happens if no listener was set.
         */
        void onSwitchMean();
    }

    /**
     * 设置导航栏切换接口
     */
    public void setOnSwitchMeanListener(OnSwitchMeanListener onSwitchMeanListener) {
        this.onSwitchMeanListener = onSwitchMeanListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = super.inflater(inflater, R.layout.fragment_storewebview, container, false);
        // initData must come before initThisView, which loads webUrl at its end; in the other
        // order the first load would receive null.
        initData();
        initThisView(view);
        // Needs the WebView found by initThisView, so it cannot move above that call.
        WebViewUtils.setWebViewHeight(webView, context, true);
        registerListen();
        setTitle("服务商城");
        // The underlined text is appended after any text the retry view already holds from the
        // layout.
        addUnderLineSpan();
        setHeadGone();
        setRightIVGone();
        return view;
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 注册监听
     */
    private void registerListen() {
        webview_forward_iv.setOnClickListener(this);
        webview_back_iv.setOnClickListener(this);
        webview_refresh_iv.setOnClickListener(this);
        tv_basewebview_flash.setOnClickListener(this);
        webview_navigation_ll.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        webUrl = "https://shop.trafficapp.example/";
    }

    /**
     * 添加底部下横线
     */
    private void addUnderLineSpan() {
        SpannableString string = new SpannableString("点击重试");
        // The span runs from index 0 to 4, which covers all four characters of the retry text;
        // EXCLUSIVE_EXCLUSIVE keeps text added at either edge out of the underline.
        string.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_basewebview_flash.append(string);
    }

    /**
     * 初始化本视图组件
     */
    private void initThisView(View view) {
        webview_forward_iv = (ImageView) view.findViewById(R.id.webview_forward_iv);
        webview_back_iv = (ImageView) view.findViewById(R.id.webview_back_iv);
        webview_refresh_iv = (ImageView) view.findViewById(R.id.webview_refresh_iv);
        buttom_rl = view.findViewById(R.id.buttom_rl);
        webview_ll = view.findViewById(R.id.webview_ll);
        failView = view.findViewById(R.id.web_load_failure);
        webview_navigation_ll = view.findViewById(R.id.webview_navigation_ll);
        tv_basewebview_flash = (TextView) view.findViewById(R.id.tv_basewebview_flash);
        webView = (ProgressWebView) view.findViewById(R.id.base_webview);
        //重写WebViewClient
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            /**
             * 页面加载开始调用
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                L.i(TAG, "--->>>onPageStarted");
            }

            /**
             * 页面加载结束调用
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.i(TAG, "--->>>onPageFinished");
            }

            /**
             * 网络访问错误之后的回调
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported error hides the whole web area and shows the failure layout; only a
                // tap on the retry link reverses this, because the page callbacks here never
                // restore it.
                failView.setVisibility(View.VISIBLE);
                webview_ll.setVisibility(View.GONE);
            }

            /**
             * 重写shouldOverrideUrlLoading跳转拦截
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "--->>>shouldOverrideUrlLoading url:" + url);
                if (urlInterceptContext == null) {
                    urlInterceptContext = new UrlInterceptContext();
                }
                urlInterceptContext.urlIntercept(view, url, context);
                // Returning true stops the WebView from loading any link itself, so navigation
                // happens only if UrlInterceptContext acts on the URL.
                return true;
            }
        });
        // 下载链接交给外部浏览器打开
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        JSBridgeHelper.initJsBridge(getActivity(), webView);
        WebViewUtils.loadUrl(webView, webUrl, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_forward_iv:
                // goForward and goBack use the WebView's own history, so they do nothing at either
                // end of it.
                webView.goForward();
                break;
            case R.id.webview_back_iv:
                webView.goBack();
                break;
            case R.id.webview_refresh_iv:
                // reload repeats the current page, which can differ from webUrl after navigation.
                webView.reload();
                break;
            case R.id.tv_basewebview_flash:
                // Retry loads the original URL rather than the one that failed, and switches back
                // to the web area at once, before the new load has succeeded.
                WebViewUtils.loadUrl(webView, webUrl, context);
                failView.setVisibility(View.GONE);
                webview_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.webview_navigation_ll:
                if (onSwitchMeanListener != null) {
                    onSwitchMeanListener.onSwitchMean();
                }
                break;
            default:
                break;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Only http and https download URLs go to an external ACTION_VIEW activity; a null URL
            // or any other scheme is ignored, and nothing is downloaded inside the WebView.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            }
        }
    }
}
