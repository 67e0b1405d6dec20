/*
 * Shows an HTML agreement page in a WebView. It shows any HTML cached in the "Panda_DATA"
 * preferences at once, then refreshes the page from the server. onCreate asks isHaveCacheData,
 * which loads any cached page, and passes the answer to initData. initData posts to a URL chosen
 * from the intent extras and, on a successful JSON reply, shows the returned HTML and overwrites
 * the cache. Inherited login credentials are sent only when isServerUrl finds the target on the
 * same scheme, host and port as Config.BASEURL.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPrivacyPolicyActivty extends LoginOrRegisterCommonActivity implements View.OnClickListener{

	private static final String TITLE="用户协议及隐私信息";
	private String TAG = this.getClass().getName();
	private String host = Config.BASEURL;
	private WebView webView;
	private Button sure;

	/**
	 * Preference key for the last HTML fetched successfully. Every document type this screen can
	 * show shares this one key, so the cache holds whichever page was fetched last.
	 */
	private static final String GET_PRIVATE_HTML="get_private_html";
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_private);
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		editor = mPrefs.edit();
		initData(isHaveCacheData());
	}
	
	@Override
	public void initView() {
		super.initView();
		// A non-empty "title" extra overrides the default title. getExtras() must not be null
		// here, since it is used before any check.
		if(getIntent().getExtras().getString("title")!=null&&!getIntent().getExtras().getString("title").equals("")){
			setTitle(getIntent().getExtras().getString("title"));
		}else{
			setTitle(TITLE);
		}
		hideToolButton();
		webView=(WebView) findViewById(R.id.user_private_wv);
		setWebview();
		sure=(Button) findViewById(R.id.user_private_sure);
		sure.setOnClickListener(this);
	}
	
	private void setWebview(){
		WebSettings webSettings= webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		finish();
	}
	
	/**
	 * 是否有缓存过的网络数据
	 */
	private boolean  isHaveCacheData(){
		String htmlString=mPrefs.getString(GET_PRIVATE_HTML, "");
		if(htmlString==null||htmlString.equals("")){
			return false;
		}
		// This uses webView, which initView assigns, so initView must have run first. On API 29
		// and above the page is passed Base64-encoded without padding; below that, the raw string
		// is passed with a UTF-8 charset in the MIME type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			String decode = Base64.encodeToString(htmlString.getBytes(), Base64.NO_PADDING);
			webView.loadData(decode, "text/html", "base64");
		}else {
			webView.loadData(htmlString, "text/html;charset=utf-8", null);
		}
		Log.d(TAG, "oldHtml:"+htmlString);
		return true;
	}

	/**
	 * 加载网络数据
	 * 处理逻辑：判断是否有缓存过的网络数据,如果有,就显示缓存数据，然后请求网络，读取到数据后，更新缓存，并更新视图
	 *         如果没有缓存，就显示加载框，然后请求网络，读取到数据后，更新缓存，并更新视图
	 * @param isLoadData
	 */
	private void initData(boolean isLoadData){
		// A non-empty "URL" extra is used unchanged. Otherwise the "type" extra picks the
		// endpoint: 1 and 2 select their own pages, while 3, 0 (the default when absent) and any
		// other value use xy.php.
		String url=getIntent().getExtras().getString("URL");
		if(url!=null&&!url.equals("")){

		}else {
			url=host+"api30/yh/xy.php";
			int typeid=getIntent().getExtras().getInt("type");
			if(typeid==1){
				url=host+"api30/yh/tsxy.php";
			}else if(typeid==2){
				url=host+"api30/yh/sfbzjpdsm.php";
			}else if(typeid==3){
				url=host+"api30/yh/xy.php";
			}
		}

		List<BasicNameValuePair> params = new ArrayList<>();
		if (isServerUrl(url)) {
			params.add(new BasicNameValuePair("phone", userName));
			params.add(new BasicNameValuePair("pass", passWord));
		}
		HttpPostFromServer hp = new HttpPostFromServer(context, url,!isLoadData,"加载中...",params);
		hp.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int stateid, String result) {
				// Only state 1 is handled. In every other case, and when the reply lacks "html" or
				// fails to parse, the cached page stays on screen and the cache is unchanged.
				if(stateid==1){
					try {
						JSONObject jb = new JSONObject(result);
						if(!jb.isNull("state")) {
							String state = jb.getString("state");
							if(state.equals("true")){
								if(!jb.isNull("html")) {
									String data = jb.getString("html");
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
										String decode = Base64.encodeToString(data.getBytes(), Base64.NO_PADDING);
										webView.loadData(decode, "text/html", "base64");
									}else {
										webView.loadData(data, "text/html;charset=utf-8", null);
									}
									//更新当前缓存
									editor.putString(GET_PRIVATE_HTML, data);
									editor.commit();
								}
							} else{
									ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
							}
						}else{
							ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		hp.execute();

	}

	/**
	 * Uri.getPort returns -1 when no port is written. So if the base omits its port, a target that
	 * spells the port out, or uses another scheme, gets no phone or password.
	 */
	private boolean isServerUrl(String url) {
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(host);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getPort() == target.getPort();
	}
}
