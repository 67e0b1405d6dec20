/*
 * A web page node. It builds the web view with its clients and a JS bridge, finds its session from
 * the start arguments, registers the default page plugins on its handler chain, and turns start
 * arguments into load and back-behaviour events. close hides the keyboard, sends a closing event
 * and removes the fragment or finishes the activity. release frees the web objects and then the
 * handler chain. The bridge made in initWebView is the one every event from this page is sent
 * through.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.android.moblie.zmxy.antgroup.creditsdk.app.SDKActivity;
import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.api.PluginManager;
import com.antgroup.zmxy.mobile.android.container.api.Session;
import com.antgroup.zmxy.mobile.android.container.api.SessionRegistry;
import com.antgroup.zmxy.mobile.android.container.plugins.FragmentPlugin;
import com.antgroup.zmxy.mobile.android.container.plugins.LogPlugin;
import com.antgroup.zmxy.mobile.android.container.plugins.PagePlugin;
import com.antgroup.zmxy.mobile.android.container.plugins.PageStatePlugin;
import com.antgroup.zmxy.mobile.android.container.plugins.ToastPlugin;
import com.antgroup.zmxy.mobile.android.container.ui.WebFragment;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;
import com.antgroup.zmxy.mobile.android.container.webview.H5WebChromeClient;
import com.antgroup.zmxy.mobile.android.container.webview.H5WebView;
import com.antgroup.zmxy.mobile.android.container.webview.H5WebViewClient;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Container extends BaseContainer implements Page {
    private Context context;
    private Session session;
    private EventCallback bridge;
    private H5WebView webView;
    private H5WebViewClient webViewClient;
    private H5WebChromeClient chromeClient;
    /**
     * Set by the first close; later calls return false at once.
     */
    boolean closed;
    private WebFragment host;
    private Bundle args;

    public H5Container(WebFragment fragment, Bundle arg) {
        host = fragment;
        context = fragment.getActivity();
        closed = false;
        args = arg;

        // Arguments come from the fragment, else the hosting activity's intent extras, else an
        // empty bundle, so args is non-null for the rest of construction.
        if (args == null) {
            Intent intent = ((SDKActivity) context).getIntent();
            args = intent.getExtras();
        }
        if (args == null) {
            args = new Bundle();
        }

        // Order matters here. initWebView creates the bridge that dispatchInitialParams sends
        // through. loadSession must set the session before dispatchInitialParams opens the page in
        // it. Plugins are registered before any start event is sent.
        initWebView();
        loadSession();
        registerPlugins();
        dispatchInitialParams();
    }

    /**
     * 处理初始化参数
     */
    private void dispatchInitialParams() {
        // The page is opened in its session before any start event is sent; with no session this
        // step is skipped.
        if (session != null) {
            session.openPage(this);
        }
        String param, publicId;
        JSONObject params;
        Set<String> keys;
        String funcName;
        EventBuilder eventBuilder;

        // Only the url and backBehavior keys produce events, one each, in the bundle's key order;
        // other keys are ignored. Example: {url: "a", publicId: "p", sessionId: "s"} gives one
        // h5PageLoadUrl event with params {url: "a", publicId: "p"}.
        keys = args.keySet();
        for (String key : keys) {
            funcName = null;
            params = new JSONObject();

            if ("url".equals(key)) {
                param = args.getString(key);
                // An empty url sends nothing, because funcName stays null.
                if (!TextUtils.isEmpty(param)) {
                    try {
                        params.put("url", param);
                        // A missing publicId is put as null, which org.json treats as removing the
                        // key, so the params then hold only url.
                        publicId = args.getString("publicId");
                        params.put("publicId", publicId);

                        funcName = "h5PageLoadUrl";
                    } catch (JSONException e) {
                        Log2.error(e.getMessage());
                    }
                }
            } else if ("backBehavior".equals(key)) {
                param = args.getString(key);
                try {
                    params.put("backBehavior", param);
                    funcName = "h5PageBackBehavior";
                } catch (JSONException e) {
                    Log2.error(e.getMessage());
                }
            }
            // These events are built without a target, unlike those from loadUrl and close, which
            // name this page.
            if (!TextUtils.isEmpty(funcName)) {
                eventBuilder = new EventBuilder();
                eventBuilder.setFuncName(funcName).setParam(params);
                ContainerManager.getInstance().dispatch(getBridge(), eventBuilder.build());
            }

        }
    }

    /**
     * 注册默认插件
     */
    private void registerPlugins() {
        PluginManager pluginManager = getHandlerChain();
        Plugin plugin = new PagePlugin(this);
        pluginManager.addPlugin(plugin);
        plugin = new PageStatePlugin(this);
        pluginManager.addPlugin(plugin);
        plugin = new ToastPlugin(this);
        pluginManager.addPlugin(plugin);
        plugin = new FragmentPlugin(host);
        pluginManager.addPlugin(plugin);
        plugin = new LogPlugin(this);
        pluginManager.addPlugin(plugin);
    }

    /**
     * 加载Session对象
     */
    private void loadSession() {
        // A missing sessionId gives null. With no registry the session stays null, and close then
        // returns false.
        String sessionId = args.getString("sessionId");
        SessionRegistry registry = ContainerManager.getSessionRegistry();
        if (registry != null) {
            session = registry.findSession(sessionId);
        }
    }

    /**
     * 初始化Web
     */
    private void initWebView() {
        webView = new H5WebView(context);

        // init web view client
        webViewClient = new H5WebViewClient(this);
        webView.setWebViewClient(webViewClient);
        // init web chrome client
        chromeClient = new H5WebChromeClient(this, args.getString("url"));
        webView.setWebChromeClient(chromeClient);

        bridge = new JsBridgeImpl(webView);
    }

    /**
     * 销毁
     */
    @Override
    public void release() {
        // Frees the web clients, bridge and web view, then lets the base class destroy the handler
        // chain and clear the parent. Afterwards getBridge returns null and getCurrentUrl returns
        // an empty string.
        webViewClient.release();
        webViewClient = null;

        chromeClient.release();
        chromeClient = null;

        bridge.release();
        bridge = null;

        args = null;
        context = null;
        session = null;
        webView.release();
        webView = null;

        super.release();
    }

    /**
     * 加载URL
     *
     * @param url 待加载的网页地址
     */
    @Override
    public void loadUrl(String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
            EventBuilder builder = new EventBuilder();
            builder.setFuncName("h5PageLoadUrl").setTarget(this).setParam(params);
            ContainerManager.getInstance().dispatch(bridge, builder.build());
        } catch (JSONException exception) {
            Log2.error(exception.getMessage());
        }
    }

    /**
     * 获取会话信息
     *
     * @return 会话信息
     */
    @Override
    public Session getSession() {
        return session;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 获取JS接口
     *
     * @return JS与客户端事件通信的Listener
     */
    @Override
    public EventCallback getBridge() {
        return bridge;
    }

    /**
     * 获取当前加载页面的Url
     *
     * @return 当前页面Url
     */
    @Override
    public String getCurrentUrl() {
        if (webViewClient != null) {
            return webViewClient.getCurrentUrl();
        }
        return "";
    }

    /**
     * 获取WebView
     *
     * @return 当前WebView对象
     */
    @Override
    public H5WebView getWebView() {
        return webView;
    }

    /**
     * 关闭H5
     *
     * @return 如果页面被关闭，返回 true；否则，返回false。
     */
    @Override
    public boolean close() {
        if (closed) {
            return false;
        }
        closed = true;

        if (webView != null) {
            // Disabling JavaScript or hiding the keyboard may throw. Any exception there is
            // ignored so that closing continues.
            try {
                WebSettings webSetting = webView.getSettings();
                webSetting.setJavaScriptEnabled(false);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0); //强制隐藏键盘
            } catch (Exception ex) {
                // nothing
            }
        }

        EventBuilder eventBuilder;

        // The closing event targets this page and is sent before the fragment or activity goes
        // away.
        eventBuilder = new EventBuilder();
        eventBuilder.setFuncName("h5PageClosed").setTarget(this);

        if (ContainerManager.getInstance() != null) {
            ContainerManager.getInstance().dispatch(getBridge(), eventBuilder.build());
        }
        if (context != null) {
            // The activity is finished unless its manager reports that it closed the fragment. An
            // IllegalStateException from that call leaves needTerminate true, so the activity is
            // finished.
            boolean needTerminate = true;
            if (context instanceof SDKActivity && host != null) {
                try {
                    needTerminate = !(((SDKActivity) context).getManager().closeFragment(host));
                } catch (IllegalStateException ex) {
                    // do nothing
                }
            }
            if (needTerminate) {
                ((SDKActivity) context).finish();
            }
        }
        // The result is the session's answer, not whether the closing steps ran; without a session
        // it is false.
        if (session != null) {
            return session.closePage(this);
        } else {
            return false;
        }
    }
}
