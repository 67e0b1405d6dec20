// Stand-in for jsbridge (com.github.lzyzsd.jsbridge): WebView with a two-way JS bridge (window.WebViewJavascriptBridge: callHandler, registerHandler, send, init).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String JS_OBJECT = "__nativeBridge";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function post(name,data,cb){var id='';if(cb){id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + JS_OBJECT + ".send(JSON.stringify({handlerName:name||'',data:data==null?'':(typeof data==='string'?data:JSON.stringify(data)),callbackId:id}));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){post('',data,cb);},"
            + "callHandler:function(name,data,cb){post(name,data,cb);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_handleMessageFromNative:function(json){var m=typeof json==='string'?JSON.parse(json):json;"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var respond=function(d){if(m.callbackId){" + JS_OBJECT + ".respond(m.callbackId,d==null?'':(typeof d==='string'?d:JSON.stringify(d)));}};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,respond);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), JS_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Installs window.WebViewJavascriptBridge into the loaded page. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        callHandler(null, data, responseCallback);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            if (handlerName != null) {
                m.put("handlerName", handlerName);
            }
            m.put("data", data == null ? "" : data);
            if (callBack != null) {
                String id = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(id, callBack);
                m.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Sent at once, even before the page has loaded; the library holds messages made before
        // the load and sends them once the page has finished.
        dispatchToPage(m);
    }

    private void dispatchToPage(final JSONObject message) {
        final String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    /** The object the page calls; its methods run on a WebView thread and hop to the main thread. */
    private final class PageSide {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleFromPage(json);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction function = responseCallbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }

    private void handleFromPage(String json) {
        final JSONObject m;
        try {
            m = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        final String callbackId = m.optString("callbackId", "");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId.length() == 0) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data == null ? "" : data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                dispatchToPage(response);
            }
        };
        String name = m.optString("handlerName", "");
        BridgeHandler handler = name.length() > 0 ? messageHandlers.get(name) : defaultHandler;
        if (handler != null) {
            handler.handler(m.optString("data", ""), responseFunction);
        }
    }
}
