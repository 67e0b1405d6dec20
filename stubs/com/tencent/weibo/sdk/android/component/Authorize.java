// Stand-in for Tencent Weibo SDK (com.tencent.weibo.sdk.android.component): the web sign-in screen. It can't reach the service, so it closes as cancelled.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
