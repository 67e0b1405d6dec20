/*
 * Shows the violation records for one vehicle, identified by the hpzl and hphm extras of the
 * starting intent. On creation it posts those values with the inherited user credentials to
 * Config.SINGER_COLLECT_CAR_ILLEGAL_URL. The response is parsed into SingerIllegal and either
 * fills the list through SingerCarIllegalAdapter or shows the empty-state view. The collect_id
 * from that response drives the title-bar favourite toggle, and destoryAsyncTask closes the
 * request's dialog.
 */
package com.dalvebex.panda;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.SingerCarIllegalAdapter;
import com.dalvebex.panda.entity.Outcome;
import com.dalvebex.panda.entity.SingerIllegal;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SingerCarIllegalMsgActivity extends BaseActivity {
	protected final String TAG = this.getClass().getName();
	private String hpzl, hphm;
	private ListView list_view;// 单个车辆列表View
	private HttpPostFromServer server;
	private SingerIllegal illegal;
	private View no_illegal_msg_i;// 没有违章信息的View
	private String collect_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singer_car_illegal_msg);
		initData();

	}

	private void initData() {
		// getExtras() must be non-null and carry both plate extras, since both go straight into
		// the request parameters.
		hpzl = getIntent().getExtras().getString("hpzl");
		hphm = getIntent().getExtras().getString("hphm");
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", userName));
		params.add(new BasicNameValuePair("pass", passWord));
		params.add(new BasicNameValuePair("hpzl", hpzl));
		params.add(new BasicNameValuePair("hphm", hphm));
		server = new HttpPostFromServer(context,
				Config.SINGER_COLLECT_CAR_ILLEGAL_URL, true, params);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int code, String info) {
				// Only code 1 is handled; any other code leaves the screen unchanged. The outer
				// state must be the string "true", otherwise the server's msg is shown as a toast.
				if (code == 1) {
					try {
						illegal = JSON.parseObject(info, SingerIllegal.class);
						String state = illegal.getState();
						String msg = illegal.getMsg();
						if (state != null && state.equals("true")) {
							// getData() must be present here; if it or its state is null, the
							// exception lands in the catch and the generic load-failure toast
							// appears.
							String isIllegal = illegal.getData().getState();
							String is_my = illegal.getData().getIs_my();
							System.out.println("is_my====="+is_my);
							String skip_captcha = illegal.getData()
									.getSkip_captcha();
							collect_id = illegal.getData().getCollect_id();
							if (isIllegal.equals("true")) {
								// 显示违章数据
								ArrayList<Outcome> illegalList = illegal
										.getData().getIllegal();
								SingerCarIllegalAdapter adapter = new SingerCarIllegalAdapter(
										context, illegalList, is_my,
										skip_captcha,
										SingerCarIllegalMsgActivity.class.getCanonicalName(), illegal.getIslock());
								// list_view and no_illegal_msg_i are bound in initView, so that
								// must have run before this callback fires.
								list_view.setAdapter(adapter);
								no_illegal_msg_i.setVisibility(View.GONE);
							} else {
								// 显示未查询到记录
								no_illegal_msg_i.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}

					} catch (Exception e) {
						ToastUtil.makeText(
								context,
								context.getResources().getString(
										R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return;
					}

				}

			}
		});
		server.execute();
	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle("违章信息列表");
		setRightToolTxt("收藏", new Drawable[] {
				getResources().getDrawable(R.drawable.collect_select_selector),
				null, null, null }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView view = (TextView) v;
				// The view's selected flag is the only favourite state kept here: selected means
				// the next tap calls DELETE_COLLECT_URL, unselected means RESTORE_COLLECT_URL.
				// collect_id stays null until the response has been parsed.
				if (view.isSelected()) {
					view.setSelected(false);
					// 取消收藏
					Utils.CollectHttpRequest(context, userName, passWord,
							collect_id, Config.DELETE_COLLECT_URL);
				} else {
					view.setSelected(true);
					// 收藏
					Utils.CollectHttpRequest(context, userName, passWord,
							collect_id, Config.RESTORE_COLLECT_URL);
				}
			}
		});

		no_illegal_msg_i = findViewById(R.id.no_illegal_msg_i);
		list_view = (ListView) findViewById(R.id.list_view);

	}

	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		// server is null when initData has not yet built the request, so the dialog is only closed
		// once it exists.
		if (server != null) {
			server.destoryDialog();
		}
	}

}
