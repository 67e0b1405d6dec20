/*
 * Shows the traffic-violation reporting notice in a WebView, using a copy cached in
 * SharedPreferences, and lets the user decline or continue to TrafficReportActivity. onCreate
 * reads the target fragment key, inflates the layout, shows any cached HTML and then posts the
 * credentials to get_notice.php. A successful response replaces the page, refreshes the cache and
 * fills the hbzl and wfxw string arrays. The confirm button forwards those arrays and the fragment
 * key. The intent extra "show" hides the bottom buttons and turns on the back button.
 */
package com.dalvebex.panda.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import android.widget.Toast;

public class TrafficIllegalReportInformActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = this.getClass().getName();

	/**
	 * SharedPreferences key under which the last notice HTML is cached.
	 */
	private final static String GET_NOTICE_HTML = "get_notice_html";

	private WebView webView;
	private Button traffic_illegal_report_cancel_btn, traffic_illegal_report_sure_btn;
	private LinearLayout bottom_lay;//底部布局

	/**
	 * Both arrays stay null until a successful response arrives, so confirming earlier forwards
	 * null extras.
	 */
	private String[] myHbzls;
	private String[] myWfxws;

	/**
	 * Key read from the "jump_fragment_key" extra and passed on unchanged to
	 * TrafficReportActivity.
	 */
	private String fragment;//要跳转的fragment的key

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getData();
		setContentView(R.layout.activity_traffic_illegal_report);
		// Cached HTML is displayed before the request starts; the result controls how the request
		// is made.
		boolean haveCacheData = isHaveCacheData();
		initDate(haveCacheData);
	}
	/**
	 * 获取传过来的Fragment的key值
	 */
	private void getData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fragment = bundle.getString("jump_fragment_key");//用一个值接收传递过来的Fragment的key
		}
	}
	private boolean isHaveCacheData() {
		String oldHtml = SharedPreferencesUtil.getString(GET_NOTICE_HTML, "");
		// The empty default doubles as "no cache", so a cached empty page is treated as absent.
		if(!oldHtml.equals("")){
			// Requires webView to have been assigned in initView before this runs.
			webView.loadDataWithBaseURL(null, oldHtml, "text/html", "utf-8", null);
			Log.d(TAG, "Have oldHtml:" + oldHtml);
			return true;
		}
		return false;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("交通违法举报须知");
		hideBackButton();
		hideToolButton();
		hideToolImageButton();
		webView = (WebView) findViewById(R.id.traffic_illegal_report_wv);
		traffic_illegal_report_cancel_btn = (Button)findViewById(R.id.traffic_illegal_report_cancel_btn);
		traffic_illegal_report_cancel_btn.setOnClickListener(this);
		traffic_illegal_report_sure_btn = (Button)findViewById(R.id.traffic_illegal_report_sure_btn);
		traffic_illegal_report_sure_btn.setOnClickListener(this);
		bottom_lay = (LinearLayout)findViewById(R.id.bottom_lay);
		// When true, the accept and decline buttons are hidden and only back navigation remains.
		boolean isShow=getIntent().getBooleanExtra("show",false);
		if(isShow){
			bottom_lay.setVisibility(View.GONE);
			showBackButton();
		}
	}

	private void initDate(boolean isHaveCacheData){
		String postUrl = Config.BASEURL+"/user_api/report_illegal/get_notice.php";
		List<BasicNameValuePair> params = new ArrayList<>();
		// userName and passWord are inherited fields, sent as the phone and pass parameters.
		params.add(new BasicNameValuePair("phone",userName));
		params.add(new BasicNameValuePair("pass",passWord));
		// The third argument is true only when no cached page exists; it is passed together with
		// the "加载中..." text.
		HttpPostFromServer getNetDataServer = new HttpPostFromServer(context, postUrl, !isHaveCacheData, "加载中...", params);
		getNetDataServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int stateCode,String string) {
				// Only state code 1 is parsed; any other code leaves the cached page, if any, on
				// screen.
				switch (stateCode){
				case 1:
					try{
						JSONObject object = new JSONObject(string);
						if(!object.isNull("state") ){
							// state is compared as the string "true", so a value such as "false"
							// or "1" falls through to the msg toast.
							if(object.getString("state").equals("true")){//加载数据成功
								if(!object.isNull("data")){
									JSONObject data = object.getJSONObject("data");
									if(!data.isNull("html")){
										String html = data.getString("html");
										webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
										SharedPreferencesUtil.saveString(GET_NOTICE_HTML, html);
									}else{
										ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
									}

									if(!data.isNull("hbzl")){
										String hbzl = data.getString("hbzl");
										// Reading the value with getString and parsing it again
										// accepts either a nested JSON array or a string that
										// holds array text.
										JSONArray jsonArray = new JSONArray(hbzl);
										myHbzls = null;
										myHbzls = new String[jsonArray.length()];
										for(int i = 0; i < jsonArray.length(); i++){
											// The cast throws ClassCastException for a non-string
											// element, which the catch below turns into a
											// load-failure toast.
											myHbzls[i] = (String) jsonArray.get(i);
											Log.d(TAG, "myHbzls:" + myHbzls[i]);
										}

									}else{
										ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
									}

									if(!data.isNull("wfxw")){
										String wfxw = data.getString("wfxw");
										JSONArray jsonArray = new JSONArray(wfxw);
										myWfxws = null;
										myWfxws = new String[jsonArray.length()];
										for(int i = 0; i < jsonArray.length(); i++){
											myWfxws[i] = (String) jsonArray.get(i);
											Log.d(TAG, "myWfxws:" + myWfxws[i]);
										}

									}else{
										ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
									}

								}else{
									ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
								}
							}else{
								if(!object.isNull("msg")){
									ToastUtil.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
								}else{
									ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}

					break;
				default:
					break;
				}

			}
		});
		getNetDataServer.execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.traffic_illegal_report_cancel_btn:
			finish();
			break;
		case R.id.traffic_illegal_report_sure_btn:
			// traffic_report_msg is stored as true before leaving for the report screen.
			SharedPreferencesUtil.saveBoolean("traffic_report_msg", true);
			Intent intent = new Intent(context, TrafficReportActivity.class);//实例化Intent对象
			intent.putExtra("myHbzls",myHbzls);//将获取到的myHbzls传递到举报页面
			intent.putExtra("myWfxws",myWfxws);//将获取到的myWfxws传递到举报页面
			intent.putExtra("jump_fragment_key",fragment);//传递Fragments的key值。
			L.d("fragment:"+fragment);
			startActivity(intent);
			// Finishing removes this notice from the back stack, so back from the report screen
			// does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
