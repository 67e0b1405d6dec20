// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.trade.biz.context): a trade result.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public String resultType;
}
