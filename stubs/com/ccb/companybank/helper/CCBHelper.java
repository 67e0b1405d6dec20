// Stand-in for the China Construction Bank SDK (com.ccb.companybank.helper): opening the bank's screen; the bank SDK is not installed here.
package com.ccb.companybank.helper;

import android.content.Context;
import android.widget.Toast;

public class CCBHelper {
    public static void startCCBMainActivity(Context context, String url) {
        Toast.makeText(context, "建设银行服务未安装", Toast.LENGTH_SHORT).show();
    }
}
