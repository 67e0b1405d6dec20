/*
 * Calls the parent's urlIntercept, then hands the URL to whichever app handles it through
 * ACTION_VIEW. When no app can take it, startActivity throws and a short toast says the payment
 * client is missing.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * H5 页面发起的支付宝支付（alipays://platformapi...）交给支付宝客户端处理
 */
public class TianFuHangH5CallZhiFuBaoPayStrategy extends ConcreteUrlInterceptStrategy {

    @Override
    public void urlIntercept(WebView webView, String url, Context context) {
        super.urlIntercept(webView, url, context);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "未安装支付宝客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
