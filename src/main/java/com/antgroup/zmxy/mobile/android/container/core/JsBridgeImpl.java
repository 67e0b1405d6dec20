/*
 * Links native events with a web page's script. Calls from the page go through handleResponse,
 * which either completes a native call waiting on that id or dispatches a new event. Native calls
 * go through invokeNative, which stores any result callback by client id, and evaluateJs writes an
 * event into the page as a script call. The id last seen is kept as the reply address for
 * sendEvent and sendError. A ready event carrying the start parameters is fired once per page
 * load.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import android.text.TextUtils;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.BridgeCallback;
import com.antgroup.zmxy.mobile.android.container.api.ErrorCode;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.JsBridge;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;
import com.antgroup.zmxy.mobile.android.container.utils.ThreadUtils;
import com.antgroup.zmxy.mobile.android.container.webview.H5WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeImpl implements EventCallback, JsBridge {

    /**
     * Any code without its own text, NONE included, maps to "none error!".
     */
    private static String getErrorMessage(ErrorCode status) {

        switch (status) {
            case NOT_FOUND:
                return "not implemented!";
            case FORBIDDEN:
                return "forbidden!";
            case INVALID_PARAM:
                return "invalid parameter!";
            case UNKNOWN_ERROR:
                return "unknown error!";
            case NONE:
            default:
                return "none error!";
        }
    }

    /*
     * 当前的web容器
     */
    private H5WebView webView;

    /**
     * Result callbacks waiting for the page's reply, keyed by client id. A later call with the
     * same id replaces the earlier callback.
     */
    private Map<String, BridgeCallback> pendingCallbacks;
    private boolean released;
    /**
     * Reply address for sendEvent. "-1" means no id has been recorded and makes sendEvent drop the
     * reply.
     */
    private String eventId;

    public JsBridgeImpl(H5WebView webView) {
        this.webView = webView;
        this.pendingCallbacks = new HashMap<>();
        this.released = false;
        eventId = "-1";
    }

    final void handleResponse(PageEvent event) {
        String clientId = event.getClientId();

        // The id is recorded first, so replies from handlers dispatched here go back to this
        // event.
        setEventId(clientId);

        boolean hasPendingCallback = pendingCallbacks.containsKey(clientId);
        JSONObject param = event.getParam();
        // A waiting callback is removed before it runs, so each one is used at most once.
        if (hasPendingCallback) {
            BridgeCallback callback = pendingCallbacks.remove(clientId);
            callback.onResult(param);
        } else {
            ErrorCode status = ContainerManager.getInstance().dispatch(this, event);
            // A failed dispatch is reported by a second event, h5PageJsCall. It is copied from the
            // first, so it keeps the id, target and callback, and its params are {error: the
            // code's ordinal as text, funcName}; a null name becomes "null".
            if (status != ErrorCode.NONE) {
                String funcName = event.getFuncName();
                EventBuilder eventBuilder = new EventBuilder(event);
                JSONObject result = new JSONObject();
                try {
                    result.put("error", status.ordinal() + "");
                    result.put("funcName", funcName + "");
                    PageEvent errorEvent = eventBuilder.setFuncName("h5PageJsCall").setParam(result).build();
                    ContainerManager.getInstance().dispatch(this, errorEvent);
                } catch (JSONException e) {
                    Log2.error(e.getMessage());
                }
            }
        }
    }

    /**
     * 内部方法，与web 之间的交互
     * 处理js 回调
     *
     * @param event 事件
     */
    final void evaluateJs(PageEvent event) {
        if (webView == null) {
            return;
        }
        String clientId = event.getClientId();

        setEventId(clientId);

        String func = event.getFuncName();
        JSONObject param = event.getParam();
        String msgType = event.getMsgType();
        boolean keepCallback = event.isKeepCallback();
        // A null param or msgType is left out, because org.json removes keys that are put with
        // null.
        JSONObject realParam = new JSONObject();
        String script;
        try {
            realParam.put("clientId", clientId);
            realParam.put("func", func);
            realParam.put("param", param);
            realParam.put("msgType", msgType);
            realParam.put("keepCallback", keepCallback);

            // The JSON text is passed through JsonCodec.encode and becomes the single argument of
            // the page's invoke function.
            script = String.format("AlipayJSBridge._invokeJS(%s)", JsonCodec.encode(realParam.toString()));
        } catch (Exception e) {
            Log2.error(e.getMessage());
            return;
        }

        try {
            webView.loadUrl("javascript:" + script);
        } catch (Exception e) {
            // 忽略加载脚本时的异常
        }
    }

    @Override
    public void release() {
        // After release, sendMessage and invokeNative return at once, and evaluateJs returns
        // because webView is null.
        released = true;
        webView = null;
        pendingCallbacks.clear();
        pendingCallbacks = null;
    }

    @Override
    public void sendMessage(final PageEvent event) {
        if (event == null || released) {
            return;
        }

        ThreadUtils.post(new SendMessageTask(this,event));

    }

    @Override
    public void sendError(PageEvent event, ErrorCode error) {
        // The reply goes to the id last recorded by setEventId; the event argument is not read.
        // Here error is a number, unlike the text form in handleResponse's error event.
        JSONObject result = new JSONObject();
        try {
            result.put("message", getErrorMessage(error));
            result.put("error", error.ordinal());
            sendEvent(result);
        } catch (JSONException e) {
            Log2.error(e.getMessage());
        }

    }

    @Override
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void sendEvent(JSONObject args) {
        EventBuilder builder = new EventBuilder();
        if ("-1".equals(eventId)) {
            Logger.get().w("mingbo", "invalid event id");
            return;
        }
        // Replies are "callback" events with no name and keepCallback false.
        builder.setClientId(eventId)
                .setKeepCallback(false)
                .setParam(args)
                .setMsgType("callback");
        PageEvent event = builder.build();
        invokeNative(event);
    }

    @Override
    public void invokeNative(final PageEvent event) {
        if (event == null || released) {
            Logger.get().i("mingbo", "h5 bridge is released");
            return;
        }

        String clientId = event.getClientId();
        // Ids that are empty or "-1" are dropped before any callback is stored.
        if (TextUtils.isEmpty(clientId) || "-1".equals(clientId)) {
            Logger.get().w("mingbo", "invalid event id: " + clientId);
            return;
        }

        BridgeCallback callback = event.getCallback();
        if (callback != null) {
            pendingCallbacks.put(clientId, callback);
        }
        ThreadUtils.post(new InvokeNativeTask(this,event));
    }

    /** Start parameters handed to the page once it has loaded. */
    private final Map<String, String> startParams = new HashMap<>();
    /**
     * Guards the ready event so it fires once per load; onPageStarted clears it for the next load.
     */
    private boolean pageLoaded;

    /** A bridge to the page's web view. */
    public JsBridgeImpl(Page page) {
        this(page.getWebView());
    }

    @Override
    public void onPageStarted() {
        pageLoaded = false;
    }

    @Override
    public void onPageLoaded() {
        if (pageLoaded || released || webView == null) {
            return;
        }
        pageLoaded = true;
        JSONObject params = new JSONObject();
        try {
            for (Map.Entry<String, String> e : startParams.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
            // Start parameters are inlined as a JSON object literal on the event's startupParams
            // field. putParam calls made after this are seen only on the next load.
            webView.loadUrl("javascript:(function(){var e=document.createEvent('Events');e.initEvent('AlipayJSBridgeReady',false,false);e.startupParams="
                    + params.toString() + ";document.dispatchEvent(e);})()");
        } catch (Exception e) {
            Log2.error(e.getMessage());
        }
    }

    @Override
    public void putParam(String key, String value) {
        startParams.put(key, value);
    }
}
