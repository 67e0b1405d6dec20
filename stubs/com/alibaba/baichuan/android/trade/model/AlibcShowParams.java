// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.model): how a shop page is shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType;

    public AlibcShowParams(OpenType openType) {
        this.openType = openType;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }
}
