/*
 * Loads the address from the Config.WEBURL extra in a WebView with JavaScript and DOM storage on.
 * The page callbacks show and hide a progress bar and feed it the loading percentage, and the page
 * title replaces the emptied toolbar title. The back key walks the page history first, and the
 * WebView is destroyed with the activity.
 */
package com.dalvebex.panda;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalvebex.panda.utils.Config;

/**
 * 推送消息里的网页：打开附加参数 Config.WEBURL 给的地址，标题取网页标题，返回键先在网页内后退。
 */
public class BaseWebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        hideToolButton();
        setTitle("");

        webView = (WebView) findViewById(R.id.id_base_web_wv);
        progressBar = (ProgressBar) findViewById(R.id.id_base_web_pb);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Pages without a title keep the previous one instead of blanking it.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });

        String url = getIntent().getStringExtra(Config.WEBURL);
        // Without an address there is nothing to show, so the activity closes at once.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed only while there is history to go back in; otherwise the key closes the
        // activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources when the screen goes away.
            webView.destroy();
        }
        super.onDestroy();
    }
}
