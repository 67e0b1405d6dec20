/*
 * Shows a history page as HTML in a WebView. The page comes first from a copy saved in private
 * shared preferences and then from a server POST of the user's phone and password. A successful
 * reply with an html field replaces the shown page and overwrites the saved copy under the key
 * that isHaveData reads, so the next visit starts from the latest page.
 */
package com.dalvebex.panda;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.entity.PayHistoryOutCome;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IllegalHistory extends BaseActivity {
	private WebView webView;
	private ListView list_view_pay_history;
	private ImageView dl_loading_iv, dl_loading_btn;
	private RelativeLayout relative_reload, linear_loadding_pay_history;
	private TextView dl_loading_tv;
	private AnimationDrawable animation;
	private String oldHtml;
	private String TAG = this.getClass().getName();
	private SharedPreferences.Editor editor;
	private SharedPreferences mPrefs;
	private List<PayHistoryOutCome> data = new ArrayList<PayHistoryOutCome>();
	private QuickAdapter<PayHistoryOutCome> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		setTitle("违法历史");
		mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		editor = mPrefs.edit();
		// isHaveData runs first and shows any saved page. initData then sends the inverse of its
		// result as the third request argument, so that argument is false exactly when a saved
		// page is already on screen.
		initData(isHaveData());
	}

	private void initData(boolean loading) {

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("phone", userName));

		nameValuePairs
				.add(new BasicNameValuePair("pass", passWord));

		String str = "www.baidu.com";
		HttpPostFromServer server = new HttpPostFromServer(context, str,
				!loading, "加载中...", nameValuePairs);

		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state_finishtask, String result) {
				// Only state_finishtask 1 is handled. A missing state, or any value other than
				// "true", shows the same toast, while state "true" without html leaves both the
				// shown page and the saved copy unchanged.
				if (state_finishtask == 1) {
					try {
						JSONObject json = new JSONObject(result);

						if (!json.isNull("state")) {
							if (json.getString("state").equals("true")) {
								if (!json.isNull("html")) {
									/**
									 * 表格数据
									 */
									String html = json.getString("html");
									// The page is shown first and then saved. isHaveData reloads
									// this saved copy while the server is being called.
									webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
									editor.putString("ILLEGALHISTORY_HTML",
											html);
									editor.commit();
								}
							} else {
								ToastUtil.makeText(context, "数据错误",
										Toast.LENGTH_SHORT).show();

							}
						} else {
							ToastUtil.makeText(context, "数据错误",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

			}

		});
		server.execute();
	}

	/**
	 * 判断是否有数据
	 */
	private boolean isHaveData() {
		// 读取缓存的违法历史页面
		oldHtml = mPrefs.getString("ILLEGALHISTORY_HTML", "");
		// An empty or never-saved value counts as no data, so nothing is loaded and false is
		// returned. This line uses webView, so initView must have bound it before onCreate calls
		// here.
		if (!TextUtils.isEmpty(oldHtml)) {
			webView.loadDataWithBaseURL(null, oldHtml, "text/html", "utf-8", null);
			L.d(TAG, "oldHtml:" + oldHtml);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.webview_history);
	}
}
