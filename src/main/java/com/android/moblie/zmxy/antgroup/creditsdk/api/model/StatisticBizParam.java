package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

/**
 * Answer of the log upload call.
 */
public class StatisticBizParam {
    public boolean biz_success;
}
