// Stand-in for the Alipay demo classes (com.alipay.sdk.pay.demo): one payment request and where its answer goes (JS bridge or Weex callback).
package com.alipay.sdk.pay.demo;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

public class PayBean {
    private PayJsBean ldjsParams;
    private CallBackFunction ldjsCallbackContext;
    private JSONObject weexJsonObject;
    private JSCallback weexCallback;

    public PayJsBean getLdjsParams() {
        return ldjsParams;
    }

    public void setLdjsParams(PayJsBean ldjsParams) {
        this.ldjsParams = ldjsParams;
    }

    public CallBackFunction getLdjsCallbackContext() {
        return ldjsCallbackContext;
    }

    public void setLdjsCallbackContext(CallBackFunction ldjsCallbackContext) {
        this.ldjsCallbackContext = ldjsCallbackContext;
    }

    public JSONObject getWeexJsonObject() {
        return weexJsonObject;
    }

    public void setWeexJsonObject(JSONObject weexJsonObject) {
        this.weexJsonObject = weexJsonObject;
    }

    public JSCallback getWeexCallback() {
        return weexCallback;
    }

    public void setWeexCallback(JSCallback weexCallback) {
        this.weexCallback = weexCallback;
    }
}
