// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso): a granted token.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
    public String accessToken;
    public long expiresIn;
    public String openID;
    public String refreshToken;
    public String omasToken;
    public String omasKey;
}
