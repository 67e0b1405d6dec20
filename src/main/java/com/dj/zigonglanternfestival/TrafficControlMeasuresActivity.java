/*
 * Shows a traffic-control page in a ProgressWebView with JavaScript enabled. The page address and
 * title come from intent extras, with defaults when they are empty. Load errors are shown as
 * toasts, and http downloads are passed to another app.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.ProgressWebView;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.WebViewUtils;

public class TrafficControlMeasuresActivity extends BaseActivity {
	private ProgressWebView webView;
	private String TAG = getClass().getName();
	private String content;
	private String ccid;
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_control_measures);
		initData();
		initThisView();
		registerListen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy() to release the WebView.
		webView.removeAllViews();
		webView.destroy();
	}

	private void initData() {
		content = getIntent().getStringExtra("content");
		ccid = getIntent().getStringExtra("ccid");
		String url = getIntent().getStringExtra("url");
		// An empty or missing "url" falls back to the detail page for ccid; for example, ccid "12"
		// yields BASEURL + "/user_api/zigong/wap/show_detail.php?ccid=12", and a missing ccid
		// concatenates as "null".
		webUrl = TextUtils.isEmpty(url) ? ZiGongConfig.BASEURL
				+ "/user_api/zigong/wap/show_detail.php?ccid=" + ccid : url;
	}

	private void initThisView() {
		String title = getIntent().getStringExtra("title");
		setTitle(TextUtils.isEmpty(title) ? "交管措施" : title);

		webView = (ProgressWebView) findViewById(R.id.webView1);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Load errors are shown to the user only as a toast carrying the WebView's
				// description.
				ToastUtil.makeText(TrafficControlMeasuresActivity.this,
						description, Toast.LENGTH_SHORT).show();
			}
		});
		webView.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url,
							String userAgent, String contentDisposition,
							String mimetype, long contentLength) {
						if (url != null && url.startsWith("http://")) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(url)));
						}
					}
				});
		// The WebView and its client must be configured before this call loads webUrl.
		WebViewUtils.loadUrl(webView, webUrl,context);
	}

	private void registerListen() {

	}

}
