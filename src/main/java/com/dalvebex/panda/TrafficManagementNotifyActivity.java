/*
 * Lists the user's stored traffic-management push messages and, when the server says no vehicle
 * subscription exists, shows a row that opens the subscription page. onCreate starts a background
 * database query; the handler turns the result into the list adapter and then marks every message
 * read. A broadcast with the notify action repeats that load after 100 ms unless multi-select
 * delete mode is showing. Each onResume applies the subscription state cached under "sfdy" and
 * then refreshes it from the server, which caches and applies the reply again. Delete callbacks
 * from the adapter remove rows from both the database and the adapter.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.PublicPushMessageAdapter;
import com.dalvebex.panda.database.TrafficMenagementMessageNotifyDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.jump.pushmessage.CommonPushMessageJump;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.TrafficOperationUtils;
import com.dalvebex.panda.views.NotificationManagerUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import android.widget.Toast;

public class TrafficManagementNotifyActivity extends BaseNotifyActivity
		implements PublicPushMessageAdapter.OnMessageClickListener {

	private final String TAG = getClass().getName();

	private HttpGetFromServer server;

	private ArrayList<MyPushMsg> myMsgs;
	/**
	 * al is written by the query thread and read in handleMessage. The Handler is built with no
	 * looper, so it runs on the main thread that creates the activity, and the message is sent
	 * only after the assignment.
	 */
	private ArrayList<MyPushMsg> al;
	private static final int QUERYPUSHMESSAGESUCCESS = 0;
	private static final int INITDATAWHAT = 4;
	private ListView zigong_road_traffic_prompt_lv;// 道路通行提示列表
	private PublicPushMessageAdapter adapter;

	private Dialog pd;

	private Context context;
	/**
	 * Set by onBottomSelectDeleteViewShowState. While it is true, broadcasts are ignored so the
	 * list is not rebuilt during a selection.
	 */
	private boolean isShowMoreSelectView;
	public static String newIds = "";
	
	private SharedPreferences mPrefs;
	private JSONObject jsonString;
	private TextView id_notify_tv;
	private View id_bind_rl;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals(
					Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY)) {
				if (isShowMoreSelectView) {

				} else {
					// Any pending reload is dropped before a new one is queued. For example, three
					// broadcasts within 100 ms give a single reload, 100 ms after the last one.
					if(handler.hasMessages(INITDATAWHAT))
					{
						handler.removeMessages(INITDATAWHAT);
					}
					handler.sendEmptyMessageDelayed(INITDATAWHAT, 100);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.zigong_road_traffic_prompt);
		mPrefs = getSharedPreferences("Panda_DATA",
				Context.MODE_PRIVATE);
		context = this;
		setVisbleOrGone();
		initData();

		registerBDReceiver();
		
		// Clears the posted push notification and the traffic-operation red point, since opening
		// this screen counts as seeing the messages.
		cancleBDPushNotify();
		
		TrafficOperationUtils.setTrafficOperationRedPointShowState(false);
	}

	/**
	 * 获取订阅车辆数据
	 */
	private void getSubscriptionCarData() {
		StringBuilder sb = new StringBuilder(Config.BASEURL);
		// 获取用户的token
		String userTokenId = SharedPreferencesUtil.getString(
				"WEIBO_TOKEN", "");

		// The token defaults to an empty string when none is stored, and the path starts with a
		// slash that is appended directly after BASEURL.
		sb.append("/user_api/xxdy/sfdy.php?").append(
				"token=" + userTokenId);
		server = new HttpGetFromServer(context, sb.toString(), false, null);
		server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int result, String content) {
				try {
					// Only result 1 with non-empty content is used. The raw reply is cached before
					// parsing so the next onResume can apply it at once, and any exception while
					// handling it shows the load-failure toast.
					if (result == 1) {

						if (!TextUtils.isEmpty(content)) {
							//保存内容
							saveSubscriptionData(content);
							parseJSON(content);
						}

					}
				} catch (Exception e) {
					ToastUtil
							.makeText(
									context,
									context.getResources().getString(
											R.string.app_load_data_fail), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}

			}
		});
		AsyncTaskUtils.executeOnExecutor(server);
	}

	protected void parseJSON(String content) {
		if (!TextUtils.isEmpty(content)) {
			try {
				com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
						.parseObject(content);
				String state = object.getString("state");
				// Only a "true" state changes the UI. An "sfdy" of "0" shows the bind row and
				// adjusts the list height with true; any other value hides the row. Parse errors
				// and non-true states leave the view as it was.
				if (state != null && state.equals("true")) {
					if (object.getString("sfdy").equals("0")) {
						//显示绑定
						setTextShowAndJumpActivity();
						PublicPushMessageAdapter.setListViewHeight(true, this,
								zigong_road_traffic_prompt_lv);
					} else {
						//不显示
						PublicPushMessageAdapter.setListViewHeight(false, this,
								zigong_road_traffic_prompt_lv);
						id_bind_rl.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 显示
	 */
	private void setTextShowAndJumpActivity() {
		id_bind_rl.setVisibility(View.VISIBLE);
		id_notify_tv.setText("前往订阅车辆消息");
		// The listener is set again each time the row is shown. The token is read at click time,
		// so a token saved after the row appeared is still used.
		id_bind_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgentUtil.onEvent(context, "2_2_1");
				// 跳转到订阅车辆消息
				String userTokenId = SharedPreferencesUtil.getString(
						"WEIBO_TOKEN");
				String url = Config.BASEURL + "/wap/jgyw/xxdy.php"
				+ "?token=" + userTokenId;
				BaseWebViewUtils.startBaseWebViewActivity(context, url, "消息订阅", false,null);
			}
		});
	}

	/**
	 * 保存订阅数据
	 * 
	 * @param content
	 */
	private void saveSubscriptionData(String content) {
		SharedPreferencesUtil.saveString("sfdy", content);
	}

	/**
	 * 根据activity的跳转当前界面是否有切换按钮，和back按钮的事件
	 */
	private void setVisbleOrGone() {
		// Throws if the intent has no extras. A caller class inside com.dalvebex.panda hides the
		// Jiaxin button.
		if (!TextUtils.isEmpty(getIntent().getExtras().getString("classname"))
				&& getIntent().getExtras().getString("classname")
						.contains("com.dalvebex.panda")) {
			setToJiaxinButtonGone();
		} else {
			setToJiaxinButtonVisible();
		}
	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle("业务消息");
		
		id_bind_rl = findViewById(R.id.id_bind_rl);
		id_notify_tv = (TextView)findViewById(R.id.id_notify_tv);
		zigong_road_traffic_prompt_lv = (ListView) findViewById(R.id.zigong_road_traffic_prompt_lv);
		setEmptyListView(zigong_road_traffic_prompt_lv);
		showMsgDeleteBtn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// 每次回到界面的时候就加载一次订阅车辆数据
		String content = SharedPreferencesUtil.getString("sfdy");
		parseJSON(content);
		getSubscriptionCarData();
	}

	private void cancleBDPushNotify() {
		new NotificationManagerUtil(context).cancleNotify();
	}

	private void ShowDialog() {
	}

	private class getBDPushMsgThread extends Thread {

		@Override
		public void run() {
			super.run();
			// The query runs off the main thread; its result is handed to the handler by sending
			// QUERYPUSHMESSAGESUCCESS.
			al = TrafficMenagementMessageNotifyDBMethod.queryAllMyPushMsgs();
			Log.d(TAG, "al size:" + al.size());
			Message msg = new Message();
			msg.what = QUERYPUSHMESSAGESUCCESS;
			handler.sendMessage(msg);
		}
	}

	private void registerBDReceiver() {
		IntentFilter itf = new IntentFilter();
		itf.addAction(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY);
		registerReceiver(receiver, itf);
	}

	private void initData() {
		ShowDialog();
		new getBDPushMsgThread().start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERYPUSHMESSAGESUCCESS:
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}

				// An empty or null result leaves any earlier adapter in place. adapter stays null
				// if no load has found messages, and onMessageDeleteClick relies on that to show
				// the empty-list toast.
				if (al != null && al.size() > 0) {
					adapter = new PublicPushMessageAdapter("系统通知", context,
							R.layout.item_special, al,
							TrafficManagementNotifyActivity.this, al.size());
					zigong_road_traffic_prompt_lv.setAdapter(adapter);

				}

				// Every stored message of the user is marked read after each load, even when the
				// list was empty.
				TrafficMenagementMessageNotifyDBMethod
						.updateTrafficManagmentMessageNotifyUnReadState();
				break;
			case INITDATAWHAT:
				initData();
				break;
			}

		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		destoryAsyncTaskAndHttp(server);
	}

	@Override
	public void onMessageClick(MyPushMsg msg) {
		CommonPushMessageJump.JumpTrafficOperationConcreteActivityByType(
				context, msg);
	}

	@Override
	protected void onMessageDeleteClick() {
		super.onMessageDeleteClick();
		// With no adapter there is nothing to select, so the user is told the list is empty
		// instead.
		if (adapter != null) {
			adapter.isShowMoreSelectView(true);
		} else {
			String emptyMessage = getResources()
					.getString(R.string.str_msg_empty);
			ToastUtil.makeText(context,
					emptyMessage, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onMessageDeleteOperation(
			ArrayList<MyPushMsg> dBDeleteMsgList, ArrayList<MyPushMsg> tmpList,
			boolean isAll) {
		// The selected rows are deleted from the database by their id strings first, and then
		// removed from the adapter so the list matches the stored data.
		TrafficMenagementMessageNotifyDBMethod.deleteAllTrafficMsg(
				adapter.getDBDeleteMsgIdStrs(dBDeleteMsgList), isAll);
		adapter.deleteAdapterData(tmpList);
	}

	@Override
	public void onBottomSelectDeleteViewShowState(boolean isShow) {
		isShowMoreSelectView = isShow;
		PublicPushMessageAdapter.setListViewHeight(isShow, this, zigong_road_traffic_prompt_lv);
	}

	@Override
	public void onCleanAllMsg(ArrayList<MyPushMsg> al) {
		// Clears every stored traffic message through the overload that takes no arguments.
		TrafficMenagementMessageNotifyDBMethod
				.deleteAllTrafficMsg();
		
	}

}
