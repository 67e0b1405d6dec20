// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.model): open in the Taobao app or in a page.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native, H5
}
