// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade): opens a shop URL. Without the SDK service nothing opens; the callback gets onFailure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        // Always fails with CODE_NOT_AVAILABLE and opens nothing, where the real SDK opens the URL
        // in Taobao or in the given WebView.
        if (callback != null) {
            callback.onFailure(AlibcTradeSDK.CODE_NOT_AVAILABLE, "Baichuan SDK is not available");
        }
        return AlibcTradeSDK.CODE_NOT_AVAILABLE;
    }
}
