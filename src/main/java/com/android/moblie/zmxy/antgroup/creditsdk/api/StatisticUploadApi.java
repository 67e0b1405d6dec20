/*
 * Uploads one log string with up to three attempts. process() calls uploadOnce, which encodes a
 * StatisticRequest, sends it through the inherited apiProcess and decodes the reply. A true result
 * ends the loop; otherwise the thread sleeps 50 ms before the next try. An exception escaping an
 * attempt, including an interrupt during the sleep, stops retrying.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.StatisticBizParam;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

/**
 * 统计日志上传类.
 *
 */
public class StatisticUploadApi extends BaseApi {
    String logInfo;

    public StatisticUploadApi(String logInfo) {
        Logger.get().d("CreditStatistic", "CreditStatistic");
        this.logInfo = logInfo;
    }

    /**
     * Returns true when there is nothing to send or the reply decodes to a non-null
     * StatisticBizParam, and false on a null decode or a caught exception; only false results are
     * retried.
     */
    private boolean uploadOnce() {
        Logger.get().d("CreditStatistic", "ca process");
        // A null log counts as done, so process() makes no further attempts.
        if (logInfo == null) {
            return true;
        }
        StatisticRequest requestCoder = new StatisticRequest(logInfo);
        Bundle urlParams = requestCoder.encodeRequest();
        Logger.get().d("CreditStatistic", "urlParams=" + urlParams.get("base_url"));
        StatisticBizParam bizParams = null;
        try {
            String response = this.apiProcess(urlParams);
            bizParams = requestCoder.decodeBizParam(response);
            if (bizParams == null) {
                Logger.get().d("CreditStatistic", "CreditStatistic decode error");
                return false;
            }
            Logger.get().d("CreditStatistic", "StatisticBizParam=" + bizParams.biz_success);
        } catch (Exception e) {
            Logger.get().d("CreditStatistic", "CreditStatistic decode error");
            return false;
        }
        return true;
    }

    @Override
    public void process() {
        // At most three attempts; if all fail, the thread sleeps 50 ms after each one, about 150
        // ms in total plus request time.
        for (int i = 0; i < 3; i++) {
            try {
                boolean bUpload = uploadOnce();
                Logger.get().d("CreditStatistic", "upload log success");
                if (bUpload) {
                    break;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                Logger.get().d("CreditStatistic", "thread error");
                break;
            }
        }
    }
}
