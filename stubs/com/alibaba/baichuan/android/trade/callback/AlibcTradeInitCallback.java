// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.callback): outcome of the SDK start.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
