// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.api): posting. The service can't be reached here: every post answers a failed ModelResult.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
    private final AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    public void addWeibo(Context context, String content, String format, double longitude, double latitude,
                         int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
        if (callback == null) {
            return;
        }
        ModelResult result = new ModelResult();
        boolean noToken = account == null || account.getAccessToken() == null || account.getAccessToken().length() == 0;
        result.setExpires(noToken);
        result.setSuccess(false);
        result.setError_message(noToken ? "未授权" : "腾讯微博服务不可用");
        callback.onResult(result);
    }
}
