package com.dalvebex.panda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.ProgressWebView;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.WebViewUtils;

/**
 * 官网活动
 */

public class OfficialWebsiteActivity extends com.dj.zigonglanternfestival.BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;
    private String url;
    private String ccid;
    /**
     * Final address loaded by both the first load and every refresh; set once in initData.
     */
    private String webUrl;

    private ImageView web_refresh_btn;
    private RelativeLayout web_load_failure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_website);
        // Must run before initThisView, because that method loads webUrl immediately.
        initData();
        initThisView();
        registerListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null){
            webView.removeAllViews();
            webView.destroy();
        }
        finish();
    }

    private void registerListen() {
        web_refresh_btn.setOnClickListener(this);
    }

    private void initThisView() {
        web_load_failure = (RelativeLayout) findViewById(R.id.web_load_failure);
        web_refresh_btn = (ImageView) findViewById(R.id.web_refresh_btn);


        String title = getIntent().getStringExtra("title");

        setTitle(TextUtils.isEmpty(title) ? "示例官网" : title);

        webView = (ProgressWebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        // 覆盖WebView默认通过第三方或者是系统浏览器 打开网页的行为
        webView.setWebViewClient(new WebViewClient() {
            // The page stays hidden and the failure panel visible until the refresh button is
            // tapped.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtil.makeText(OfficialWebsiteActivity.this, description, Toast.LENGTH_SHORT).show();
                web_load_failure.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                if (url == null || !url.startsWith("http://")) {
                    return;
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        WebViewUtils.loadUrl(webView,webUrl,context);
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        ccid = getIntent().getStringExtra("ccid");
        // An empty or missing "url" extra falls back to the detail page, e.g. ccid "42" yields
        // BASEURL + "/user_api/zigong/wap/show_detail.php?ccid=42".
        webUrl = TextUtils.isEmpty(url) ?
                ZiGongConfig.BASEURL + "/user_api/zigong/wap/show_detail.php?ccid=" + ccid : url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.web_refresh_btn:
                // Reloads the same address, then reverses the visibility switch made in
                // onReceivedError.
                WebViewUtils.loadUrl(webView,webUrl,context);
                web_load_failure.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
