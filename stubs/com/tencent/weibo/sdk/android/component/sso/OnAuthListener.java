// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso): outcome of a single-sign-on attempt.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {
    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();

    void onAuthFail(int result, String err);

    void onAuthPassed(String name, WeiboToken token);
}
