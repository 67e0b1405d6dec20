// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.callback): outcome of a shop page / trade.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
