// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.model): the signed-in account (its access token).
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
    private String accessToken;

    public AccountModel() {
    }

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
