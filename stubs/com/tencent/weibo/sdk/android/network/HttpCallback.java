// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.network): answer of an API call (a ModelResult).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
    void onResult(Object object);
}
