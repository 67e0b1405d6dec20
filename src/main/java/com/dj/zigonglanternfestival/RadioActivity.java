/*
 * Shows a list of radio channel items passed in the launching intent and controls a background
 * playback service through broadcasts. Tapping a row either starts BroadCastService with the list
 * and the chosen position, or sends a stop broadcast when that row was the last one played and is
 * not paused. The service reports its status back on a broadcast action. The receiver updates
 * radio_button_status, playItem and lastPlayItme and pushes them into the adapter so the rows
 * redraw. initData must run before initThisView, because the view binds whatever adapter initData
 * built; onNewIntent repeats both steps for the new intent.
 */
package com.dj.zigonglanternfestival;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dj.zigonglanternfestival.adapter.RadioAdapter;
import com.dj.zigonglanternfestival.custom.BroadCastService;
import com.dj.zigonglanternfestival.custom.BrocastReceiverData;
import com.dj.zigonglanternfestival.custom.MyListView;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
* ClassName: RadioActivity
* Function: 电台列表显示
*/
public class RadioActivity extends BaseActivity{
	
	private	String TAG	= getClass().getName();
	private MyListView listView;
	private ArrayList<ChannelItemInfo> itemList;
	private RadioAdapter adapter;
	private String title;
	private int radio_button_status=0;			//电台列表上播放按钮的状态(0=显示加载画面，1=显示播放动画、2=显示暂停)
	/**
	 * Position of the row treated as currently playing, used when a tap is handled; -1 means none,
	 * so the next tap on any row starts playback.
	 */
	private int lastPlayItme=-1;
	/**
	 * Position the service is playing, or that a tap asks it to play; -1 when no row is selected.
	 */
	private int playItem=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio);
		
		//注册播放发送过来的广播
		IntentFilter filter=new IntentFilter("com.dj.zigonglanternfestival.customBroadCastServiceMediaPlayerPlay");
        // Registered in onCreate and unregistered in onDestroy, so broadcasts are received for the
        // whole life of the activity.
        registerReceiver(PlayStatusReceiver, filter);
		initData();
		initThisView();
		
		// Must follow initThisView, because listView is only assigned there.
		registerListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(PlayStatusReceiver);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(TAG,"go==onNewIntent");
		super.onNewIntent(intent);
		// Without setIntent, initData would read the extras of the first intent instead of the new
		// one.
		setIntent(intent);
		initData();
		initThisView();
	}
	
	private void initData() {
		Log.i(TAG,"go==initData");
		// Reset first, so a different channel, or a stopped service, shows status 0 and no
		// selected row instead of stale values.
		radio_button_status=0;
		playItem=-1;
		title=getIntent().getStringExtra("title");
		itemList=(ArrayList<ChannelItemInfo>) getIntent().getSerializableExtra("data");
		if(itemList!=null && itemList.size()>0) {
			// Compares the first item's id string with the service's static numeric channelId, for
			// example channelId 12 matches "12" but not "012".
			if(itemList.get(0).getChannelid()!=null && itemList.get(0).getChannelid().equals(String.valueOf(BroadCastService.channelId))) {	//如果是同一个频道
				// The static fields can still hold values after the service has stopped, so they
				// are only trusted while it is running.
				if(isServiceRunning(this,"com.dj.zigonglanternfestival.custom.BroadCastService")) {	//并且服务在运行
					playItem=BroadCastService.playItem;
					radio_button_status=BroadCastService.radio_button_status;
				}
			}
			// The adapter is only built for a non-empty list; on empty or missing data
			// initThisView sets no adapter.
			adapter=new RadioAdapter(this,itemList);
			adapter.setRadio_button_status(radio_button_status);
			adapter.setPlayItem(playItem);
		}else {
			adapter=null;
			Log.i(TAG,"go==List=null");
		}
		Log.i(TAG,"radio_button_status=="+radio_button_status);
		Log.i(TAG,"radio_button_status=="+BroadCastService.radio_button_status);
		Log.i(TAG,"radio_button_status=="+BroadCastService.radio_button_status);
		// Aligning lastPlayItme with the restored playItem lets a tap on the row already playing
		// stop it.
		lastPlayItme=playItem;
	}

	private void initThisView() {
		listView=(MyListView) findViewById(R.id.channelListView);
		setTitle(title);
		// When initData found no items, adapter is null and the list is left empty.
		listView.setAdapter(adapter);
	}
	
	/**
	* Function: 启动后台播放服务
	*/
	private void startRadioService() {
		// playItem must already hold the tapped position, because it is read here and sent with
		// the whole list and the title.
		Intent intent=new Intent(RadioActivity.this,BroadCastService.class);
		intent.putExtra("data", itemList);
		intent.putExtra("playItem", playItem);
		intent.putExtra("title", title);
		startService(intent);
	}
	
	private void play(int playItem2) {
		Intent intent=new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.PLAY);
		intent.putExtra("playItem", playItem2);
		sendBroadcast(intent);
	}
	
	/**
	* playNext: 从第几条开始播放
	*/
	public void playNext(int playItem2) {
		// Each playback command goes to the same action; only the "type" extra differs, and
		// "playItem" carries the position.
		Intent intent=new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.PLAY_NEXT);
		intent.putExtra("playItem", playItem2);
		sendBroadcast(intent);
	}
	
	/**
	* Function: 暂停播放
	*/
	public void pause() {
		Intent intent=new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.PAUSE);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}
	
	/**
	* Function: 停止播放
	*/
	public void stop() {
		Intent intent=new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.STOP);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}
	
	/**
	* Function: 关闭播放器，摧毁播放器
	*/
	public void close() {
		// Stops the service only when it is found running.
		if(isServiceRunning(this,"com.dj.zigonglanternfestival.custom.BroadCastService")) {
			Log.i(TAG,"isServiceRunning=false");
			Intent intent = new Intent(this, BroadCastService.class);
			stopService(intent);
		}
	}
	
	private void registerListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: row 3 was last played with status 1; tapping row 3 sends STOP and
				// clears lastPlayItme. With status 2 (paused) the same tap starts the service
				// again. Status 0 also leads to STOP.
				if(lastPlayItme==position && radio_button_status!=2) {	//如果是上次一播放的条目，而且不是暂停状态
					stop();
					lastPlayItme=-1;
				}else {
					Log.i(TAG,"isServiceRunning=false");
					playItem=position;
					startRadioService();
					// A channel id that is not numeric is not recorded; otherwise it is recorded so
					// initData can later recognise this channel as the one playing.
					try {
						BroadCastService.channelId=Integer.parseInt(itemList.get(0).getChannelid());
					} catch (NumberFormatException e) {
						Log.i(TAG,"channelId not numeric");
					}
					lastPlayItme=position;
				}
			}
		});
	}
	
	/**
	 * 是否存在广播服务
	 */
	public boolean isServiceRunning(Context context,String className) {
		ActivityManager am = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, so a service beyond them is reported as
		// not running.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(30);
		if (services.size() <= 0) {
			return false;
		}

		boolean serviceRunning = false;
		for (int i = 0; i < services.size(); i++) {
			// Needs an exact match of the fully qualified class name.
			if (services.get(i).service.getClassName().equals(className)) {
				serviceRunning = true;
				break;
			}
		}

		return serviceRunning;
	}
	
	/**
	* Function: 接收Service传过来的数据
	*/
	BroadcastReceiver PlayStatusReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG,"BroadcastAction"+intent.getAction());
			// Broadcasts are ignored while adapter is null, that is, when no items were passed;
			// the "type" extra picks the branch.
			if("com.dj.zigonglanternfestival.customBroadCastServiceMediaPlayerPlay".equals(intent.getAction()) && adapter!=null) {
				BrocastReceiverData.TYPE type=(BrocastReceiverData.TYPE) intent.getSerializableExtra("type");
				
				// LOAD_SUCCESS changes only the status, to 1; the selected row stays the same.
				if(type==BrocastReceiverData.TYPE.LOAD_SUCCESS) {
					radio_button_status=1;
					adapter.setRadio_button_status(radio_button_status);
					adapter.notifyDataSetChanged();
				}else if(type==BrocastReceiverData.TYPE.PLAY) {	//正常播放的广播
					// PLAY and PLAY_NEXT take the row from the service, set status 0, and move
					// lastPlayItme there, so tapping that row stops it.
					playItem=intent.getIntExtra("playItem", -1);
					radio_button_status=0;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme=playItem;
				}else if(type==BrocastReceiverData.TYPE.PLAY_NEXT) {
					playItem=intent.getIntExtra("playItem", -1);
					radio_button_status=0;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme=playItem;
				}else if(type==BrocastReceiverData.TYPE.PAUSE) {
					// PAUSE, STOP and CLOSE set status 2 and clear lastPlayItme, so the next tap
					// on any row, including the paused one, starts the service again.
					playItem=intent.getIntExtra("playItem", -1);
					radio_button_status=2;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme=-1;
				}else if(type==BrocastReceiverData.TYPE.STOP) {
					playItem=intent.getIntExtra("playItem", -1);
					radio_button_status=2;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme=-1;
				}else if(type==BrocastReceiverData.TYPE.CLOSE) {
					playItem=intent.getIntExtra("playItem", -1);
					radio_button_status=2;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme=-1;
				}
			}
		}
	};

}
