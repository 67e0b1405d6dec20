/*
 * Service channel screen: onCreate sets the layout and calls initData, which posts the device type
 * and app version to the channel-info endpoint. A state 1 response is parsed into NewServerChannel
 * and its data is logged, while a parse error shows a load-failed toast. initView sets the title
 * and finds the list view.
 */
package com.dj.zigonglanternfestival;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.NewServerChannel;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public class NewServiceChannelActivity extends BaseActivity {

	private String TAG = this.getClass().getName();
	private ListView new_server_channel_lv;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};
	private String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_all_channel_info.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_channel);
		initData();
	}

	private void initData() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("device", "1"));
		// context is not declared here, so it comes from the superclass.
		params.add(new BasicNameValuePair("version", Utils.getVerName(context)));
		HttpPostFromServer post = new HttpPostFromServer(context, url, true, params);
		post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(final int state, final String result) {
				switch (state) {
				// State 1 carries the response body; state 2 is ignored and gives the user no
				// feedback.
				case 1:
					try {
						NewServerChannel nsc = JSON.parseObject(result, NewServerChannel.class);
						Log.d(TAG, "nsc:" + nsc.getData());
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					break;
				}
			}
		});
		post.execute();
	}

	@Override
	public void initView(View view) {
		// The superclass hook runs first, and the title and list view are set up after it.
		super.initView(view);
		setTitle("服务频道");
		new_server_channel_lv = (ListView) findViewById(R.id.new_server_channel_lv);
	}

}
