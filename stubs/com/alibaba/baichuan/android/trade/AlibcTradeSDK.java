// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade): SDK start. The service can't be reached here, so the start fails.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static final int CODE_NOT_AVAILABLE = -1;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        // Always fails, and at once on the calling thread, unlike the real asynchronous start.
        if (callback != null) {
            callback.onFailure(CODE_NOT_AVAILABLE, "Baichuan SDK is not available");
        }
    }
}
