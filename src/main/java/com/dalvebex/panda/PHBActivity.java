/*
 * Abstract base for ranking-list screens. Subclasses supply the title, endpoint, empty-list text
 * and item name through the four abstract getters. initView reads those values and finds the
 * views. Every onResume posts the login to the endpoint and parses the reply into PHEntity, and a
 * "true" state passes the list through mHandler to setAdapter. setAdapter either fills the
 * ListView or shows the no-data panel with the subclass text.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.PHBAdapter;
import com.dalvebex.panda.entity.PHBEntity;
import com.dalvebex.panda.entity.PHEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public abstract class PHBActivity extends BaseActivity {
	/**
	 * Replaced by each successful response and read by setAdapter once the handler message
	 * arrives.
	 */
	private ArrayList<PHBEntity> data;
	private ListView lsphListView;
	private View noDataView;
	private TextView noDataTextView;
	private String title;
	private String url;
	private String noDataNotify;
	private HttpPostFromServer server;
	private PHEntity lwphEntity;
	private Animation ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lw_phb);
	}

	private void initData() {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("phone", userName));
		pairs.add(new BasicNameValuePair("pass", passWord));
		server = new HttpPostFromServer(context, url,true,pairs);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			// A new listener, and so a new Message, is created on every initData call, so each
			// request sends its own message.
			Message msg = new Message();

			@Override
			public void state(int state, String result) {
				// Only state 0, the result callback, is handled; other states are ignored.
				if (state == 0) {
					try {
						lwphEntity = JSON.parseObject(result, PHEntity.class);
						// A missing state or a bad body throws here and is caught below, which
						// shows the generic load-failure toast.
						if (lwphEntity.getState().equals("true")) {
							data = lwphEntity.getData();
							msg.what = 1;
							// The list is handed over through mHandler, so setAdapter runs on the
							// thread whose looper the handler was bound to when the activity was
							// built.
							mHandler.sendMessage(msg);
						} else {
							ToastUtil.makeText(context, lwphEntity.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						ToastUtil.makeText(
								context,
								context.getResources().getString(
										R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}

			}
		});
		server.execute();
	}

	/**
	 * Must run before initData uses url; initView calls it, and the request is only started later
	 * in onResume.
	 */
	private void setDataByType() {
		title = getTitleName();
		url = getUrl();
		noDataNotify = getNoDataNotify();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setAdapter();
			}
		}
	};

	private void setNoData() {
		lsphListView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		noDataTextView.setText(noDataNotify);
	}

	private void setAdapter() {
		// A null or empty list falls through to the no-data panel, which shows the subclass's
		// notice text.
		if (null != data && data.size() > 0) {
			lsphListView.setAdapter(new PHBAdapter(this,data,getPhbItemName()));
		} else {
			setNoData();
		}
	}

	@Override
	public void initView() {
		super.initView();
		setDataByType();
		setTitle(title);
		lsphListView = (ListView)findViewById(R.id.sd_or_sc_lw_lv);
		noDataView = findViewById(R.id.no_data_rl);
		noDataTextView = (TextView)findViewById(R.id.gz_tv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is made on every resume, so returning to this screen reloads the ranking.
		initData();
	}

	public abstract String getTitleName();

	public abstract String getUrl();

	public abstract String getNoDataNotify();

	public abstract String getPhbItemName();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAsyncTask();
	}

	private void destroyAsyncTask() {
		if (null != server) {
			// Dismisses the last request's dialog when the screen is destroyed, if a request was
			// made.
			server.destoryDialog();
		}
	}

}
