/*
 * Shows the server's unbinding web page in a WebView, passing the saved phone and password in the
 * query. setContentView in onCreate triggers the overridden initView, which wires the retry
 * button, builds url and then loads it through initWebView. A loading overlay tracks page
 * progress, and a load error swaps the WebView for a failure view. Navigating to a URL containing
 * UN_BIND_SUCCESS clears the stored licence info and closes the screen.
 */
package com.jallerel.traffic.removebind;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseActivity;

import java.lang.reflect.Field;

public class RemoveBindActivity extends BaseActivity {
	/**
	 * 解绑成功返回的页面
	 */
	private static final String UN_BIND_SUCCESS="bind_info.php?driver";
	
	private final String TAG = getClass().getName();
	
	/**
	 * 提示文字
	 */
	private TextView prompt;
	
	/**
	 * Webview控件
	 */
	private WebView webview;
	
	/**
	 * 载入控件
	 */
	private LinearLayout loading;
	
	/**
	 * 手动加载按钮
	 */
	private Button refreshBtn;
	
	/**
	 * 加载失败时的按钮
	 */
	private View failView;
	
	/**
	 * This is built during field initialisation, so SelfHelpPunishConfig.BASEURL must be set
	 * before the activity is created.
	 */
	private String baseUrl = SelfHelpPunishConfig.BASEURL+"/wap/relieve_bind.php";
	
	/**
	 * 带参数的url
	 */
	private String url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_bind);
		Log.d(TAG, "onCreate");
	}
	
	@Override
	public void initView(View view) {
		// super.initView runs first so that setTitle can find navigation_title.
		super.initView(view);
		
		setTitle("解绑驾驶证");
		
		prompt = (TextView)findViewById(R.id.prompt_text_view);
		loading = (LinearLayout)findViewById(R.id.web_loading);
		
		refreshBtn = (Button)findViewById(R.id.web_refresh_btn);
		failView = findViewById(R.id.web_load_failure);
		
		refreshBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Retry reuses the url built in initUrl, restoring the WebView's visibility before
				// reloading.
				failView.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				
				webview.loadUrl(url.trim());
			}	
		});
		// initUrl must run before initWebView, which loads url immediately; otherwise the empty
		// initial url would be loaded.
		initUrl();
		initWebView();
	}

	private void initUrl() {
		if(appName.equals("TrafficCommon")){
			// Uri.encode percent-escapes the credentials, so characters like & or = cannot split
			// the query. TrafficCommon builds also append project=4.
			url = baseUrl + "?phone="+Uri.encode(userName)+"&pass="+Uri.encode(passWord)+"&project=4";
		}else{
			url = baseUrl + "?phone="+Uri.encode(userName)+"&pass="+Uri.encode(passWord);
		}		
	}
	private void initWebView() {
		webview = (WebView)findViewById(R.id.webview_web);	
				
		webview.setHorizontalScrollBarEnabled(false); //水平不显示
		webview.setVerticalScrollBarEnabled(false); //垂直不显示
	    WebSettings webSettings = webview.getSettings(); 	
		webview.getSettings().setJavaScriptEnabled(true);
		
		// The scale is captured once here. Each time the view gains focus, the listener below
		// writes it back into WebView's private mDefaultScale field by reflection. Any reflection
		// failure is only printed.
		final float scale = webview.getScale(); 
		Log.d(TAG, "f:" + scale);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setSupportZoom(false);
		webview.getSettings().setDisplayZoomControls(false);
		webview.setOnFocusChangeListener(new View.OnFocusChangeListener() { 
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d(TAG, "hasFocus:" + hasFocus); 
                 if(hasFocus){
                        try { 
                                Field mdf = WebView.class.getDeclaredField("mDefaultScale");//反射WebView类中的私有成员变量
                                mdf.setAccessible(true); 
                                mdf.setFloat(webview,scale);// 对私有变量赋值
                        } catch (SecurityException e) { 
                                e.printStackTrace(); 
                        } catch (IllegalArgumentException e) { 
                                e.printStackTrace(); 
                        } catch (IllegalAccessException e) { 
                                e.printStackTrace(); 
                        } catch (NoSuchFieldException e) { 
                                e.printStackTrace(); 
                        }        
                } 
			} 
		});
		
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setWebViewClient(new HelloWebViewClient());
		webview.setDownloadListener(new MyWebViewDownLoadListener());	
		webview.setWebChromeClient(new WebChromeClient(){		
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				prompt.setText("正在读取..."+newProgress+"%");
				if(newProgress == 100){
					loading.setVisibility(View.GONE);
				}else{
					loading.setVisibility(View.VISIBLE);
				}
			}		
		});	
		webview.loadUrl(url);
		Log.d(TAG, "listurl5:"+baseUrl);
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back is consumed and the orientation forced to portrait while the WebView has history;
        // otherwise the default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {  
        	webview.goBack();
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	// Hides the WebView so only the failure view with its retry button shows.
	    	failView.setVisibility(View.VISIBLE); //视图的不可见与可见：用来控制刷新按钮的出现与消失
			webview.setVisibility(View.GONE);
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    }
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "-->2url:" + url);
			// Returning true stops the WebView from loading the success page, after stored licence
			// info is cleared and the activity finishes. Every other URL returns false and loads
			// normally.
			if(url.contains(UN_BIND_SUCCESS)){
				Util.cleanDrivingLienseInfo(context);
				finish();
				return true;
			}
			return false;
		}
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
