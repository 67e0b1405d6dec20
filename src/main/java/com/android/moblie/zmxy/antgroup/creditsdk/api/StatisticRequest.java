/*
 * Describes the log-feedback gateway call that carries one log string, and parses its reply into
 * StatisticBizParam. The constructor sets the inherited appId, bizContent, method and version
 * fields that the base encoder uses.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.alipayzhima.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.antgroup.creditsdk.api.model.StatisticBizParam;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

/**
 * 统计日志上报请求.
 *
 */
public class StatisticRequest extends BaseInterfaceCoder {

    /**
     * 构造函数.
     *
     */
    public StatisticRequest(String logInfo) {
        this.appId = SdkConfig.getAppId();
        // The log text follows log_info= unchanged.
        this.bizContent = "log_info=" + logInfo;
        this.method = "zhima.open.log.feedback";
        this.version = "1.0";
    }

    @Override
    public Object decodeResponse(String response) {
        return decodeBizParam(response);
    }

    /**
     * 解析业务响应报文中的统计参数.
     *
     * @param response 网关响应报文
     * @return 业务响应参数
     */
    public StatisticBizParam decodeBizParam(String response) {
        // This is a cast, not String.valueOf as in the face decoders, so a non-String base result
        // throws ClassCastException here, outside the try.
        String result = (String) super.decodeResponse(response);

        StatisticBizParam statisticParam = null;
        try {
            statisticParam = (StatisticBizParam) JsonCodec.decode(result, StatisticBizParam.class);
        } catch (Exception e) {
            Logger.get().d("StatisticCoder", "StatisticCoder,Decode error");
        }
        return statisticParam;
    }
}
