/*
 * Plays a list of stream channels through one MediaPlayer and keeps a foreground notification with
 * close, next and play buttons. onStartCommand takes the list, start index and title from the
 * intent, builds the notification and calls play; play and playNext reset the player and prepare
 * asynchronously, and the prepared listener starts sound and broadcasts LOAD_SUCCESS. Requests
 * arrive as BROADCAST_PLAY_TO_SERVICE broadcasts handled by PlayStatusReceiver, which refreshes
 * the notification through mhandler, while state changes are announced on BROADCAST_PLAY. Ringing
 * or off-hook calls pause playback and an idle call state plays the current item again.
 */
package com.dj.zigonglanternfestival.custom;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.RadioActivity;
import com.dj.zigonglanternfestival.custom.BrocastReceiverData.TYPE;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

public class BroadCastService extends Service {
	// 媒体播放器
	private MediaPlayer mPlayer = null;
	private static String TAG = "BroadCastService";
	private String url = null;
	private ArrayList<ChannelItemInfo> itemList;
	private String title;
	/**
	 * Index of the current item in itemList; -1 means none. Static, so it outlives a service
	 * instance until onDestroy resets it.
	 */
	public static int playItem = -1;
	public static int channelId = -1;
	/**
	 * Created in onStartCommand; the prepared listener, the call listener and mhandler all edit it
	 * and re-post it with startForeground.
	 */
	public Notification downloadNotification;
	/**
	 * Play-button state passed to RadioActivity: 0 while a stream is requested, 1 once it is
	 * prepared and playing, 2 after pause, stop or a call.
	 */
	public static int radio_button_status = 0;

	@Override
	public void onCreate() {

		Log.i(TAG, "service==onCreate");
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer.reset();
			mPlayer = null;
		}
		mPlayer = new MediaPlayer();
		// 监听准备资源完毕
		mPlayer.setOnPreparedListener(new OnPreparedListener() {

			// Runs once prepareAsync finishes: playback starts, status becomes 1, and the open
			// intent is rebuilt and re-posted so tapping the notification shows the playing state.
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 自动播放
				mp.start();
				Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
				intent.putExtra("type", TYPE.LOAD_SUCCESS);
				sendBroadcast(intent);
				radio_button_status = 1;
				changeNotificationIntent();
				startForeground(1, downloadNotification);
			}
		});
		// The receiver below hears only BROADCAST_PLAY_TO_SERVICE, the action the notification
		// buttons send.
		TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		IntentFilter filter = new IntentFilter(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		registerReceiver(PlayStatusReceiver, filter);
		super.onCreate();
	}

	/** android 获取当前的网络状态-----即有网络没 */
	private boolean isNetWorkLink() {
		/** 建立网络连接管理者 ，用系统服务创建管理者 */
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		/** 通过系统管理者获取网络对象 */
		NetworkInfo info = manager.getActiveNetworkInfo();

		// With no active or no available network a toast is shown before false is returned.
		if (info != null && info.isAvailable()) {

			return true;
		} else {
			ToastUtil.makeText(BroadCastService.this, R.string.app_network_error, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * itemList.get(playItem) needs playItem to be a valid index, so this must run after itemList
	 * and playItem are set.
	 */
	private void setNotification() {
		downloadNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_content_view);
		downloadNotification.contentView.setTextViewText(R.id.title, "星光电台-" + title);
		downloadNotification.contentView.setTextViewText(R.id.content, itemList.get(playItem).getTitle());
		Intent close_intentBroadcast = new Intent(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		close_intentBroadcast.putExtra("type", TYPE.CLOSE);
		close_intentBroadcast.putExtra("playItem", playItem);
		// Request codes 0, 1 and 2 keep the three button PendingIntents apart, because intents
		// that differ only in extras would otherwise match and share one PendingIntent.
		PendingIntent close_pendingIntentBroadcast = PendingIntent.getBroadcast(this, 0, close_intentBroadcast, 0);
		downloadNotification.contentView.setOnClickPendingIntent(R.id.close_play, close_pendingIntentBroadcast);
		Intent next_intentBroadcast = new Intent(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		next_intentBroadcast.putExtra("type", TYPE.PLAY_NEXT);
		next_intentBroadcast.putExtra("playItem", playItem);
		PendingIntent next_pendingIntentBroadcast = PendingIntent.getBroadcast(this, 1, next_intentBroadcast, 1);
		downloadNotification.contentView.setOnClickPendingIntent(R.id.next_play, next_pendingIntentBroadcast);
		Intent start_intentBroadcast = new Intent(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		start_intentBroadcast.putExtra("type", TYPE.NOTIFICATION_PLAY);
		start_intentBroadcast.putExtra("playItem", playItem);
		PendingIntent start_pendingIntentBroadcast = PendingIntent.getBroadcast(this, 2, start_intentBroadcast, 2);
		downloadNotification.contentView.setOnClickPendingIntent(R.id.start_play, start_pendingIntentBroadcast);

		Intent intent = new Intent(BroadCastService.this, RadioActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("data", itemList);
		intent.putExtra("playItem", playItem);
		intent.putExtra("radio_button_status", radio_button_status);
		// FLAG_UPDATE_CURRENT reuses this PendingIntent and swaps in fresh extras, which
		// changeNotificationIntent relies on.
		PendingIntent pendingIntent = PendingIntent.getActivity(BroadCastService.this, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		downloadNotification.contentIntent = pendingIntent;

	}

	/**
	 * Refreshes only the open-activity intent so RadioActivity receives the current index and play
	 * state; callers must re-post with startForeground for it to take effect.
	 */
	private void changeNotificationIntent() {
		Intent intent = new Intent(BroadCastService.this, RadioActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("data", itemList);
		intent.putExtra("playItem", playItem);
		intent.putExtra("radio_button_status", radio_button_status);
		PendingIntent pendingIntent = PendingIntent.getActivity(BroadCastService.this, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		downloadNotification.contentIntent = pendingIntent;
	}

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				// Idle goes through play, which resets and re-prepares the stream from the start
				// rather than resuming it.
				case TelephonyManager.CALL_STATE_IDLE : {
					// 空闲状态
					play(playItem);
					changeNotificationIntent();
					startForeground(1, downloadNotification);
				}
					break;
				// Off-hook and ringing both pause, then re-post the notification with status 2.
				case TelephonyManager.CALL_STATE_OFFHOOK : {
					// 通话状态
					pause();
					radio_button_status = 2;
					changeNotificationIntent();
					startForeground(1, downloadNotification);
				}
					break;
				case TelephonyManager.CALL_STATE_RINGING : {
					// 响铃状态
					pause();
					radio_button_status = 2;
					changeNotificationIntent();
					startForeground(1, downloadNotification);
				}
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	/**
	 * Pauses and announces PAUSE with the index; the notification icon is changed by the caller
	 * through mhandler.
	 */
	public void pause() {
		Log.i(TAG, "go==pause");
		// pause播放音乐时调用的函数
		if (mPlayer != null) {
			mPlayer.pause();
		}
		radio_button_status = 2;
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.PAUSE);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}

	public void stop() {
		Log.i(TAG, "go==stop");
		radio_button_status = 2;
		if (mPlayer != null) {
			// A stopped MediaPlayer cannot restart directly; play and playNext reset it before
			// setting a new source.
			mPlayer.stop();
		}
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.STOP);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}

	/**
	 * Announces CLOSE before stopSelf, so listeners get the index while the service still exists;
	 * onDestroy then releases the player.
	 */
	public void close() {
		Log.i(TAG, "go==close");
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.CLOSE);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
		stopSelf();
	}

	public void playNext() {
		Log.i(TAG, "go==playNext");
		radio_button_status = 0;
		// Wraps to the start: with three items, index 2 becomes 3 and then 0.
		this.playItem++;
		if (this.playItem >= itemList.size()) {
			this.playItem = 0;
		}
		// PLAY_NEXT is broadcast before the address is checked, so listeners move to the new index
		// even when that item has no stream.
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.PLAY_NEXT);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
		if (null != itemList && itemList.size() > 0) {
			url = itemList.get(playItem).getAddress();
			// An item without an address resets the player to idle and stops here, leaving nothing
			// playing.
			if (null == url || url.equals("")) {
				ToastUtil.makeText(BroadCastService.this, "暂无相关电台广播", Toast.LENGTH_SHORT).show();
				if (mPlayer != null) {
					mPlayer.reset();
				}
				return;
			}
			// reset returns the player to the Idle state, where setDataSource is allowed whatever
			// state the previous stream left it in.
			if (mPlayer != null) {
				mPlayer.reset();
			}
			try {
				mPlayer.setDataSource(url);
				// prepareAsync() returns at once; the prepared listener starts playback when the
				// stream is ready.
				mPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void play(int playitem) {
		Log.i(TAG, "go==play");
		radio_button_status = 0;
		// PLAY is broadcast before any check, even for -1 or an out-of-range index.
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.PLAY);
		intent.putExtra("playItem", playitem);
		sendBroadcast(intent);
		// -1 means no item chosen, as after onDestroy.
		if (playitem == -1) {
			return;
		}
		if (null != itemList && itemList.size() > 0) {
			// An index past the end returns without touching the player, so any previous stream
			// keeps going; with five items, index 5 returns here.
			if (playitem < itemList.size()) {
				url = itemList.get(playitem).getAddress();
			} else {
				return;
			}
			if (null == url || url.equals("")) {
				ToastUtil.makeText(BroadCastService.this, "暂无相关电台广播", Toast.LENGTH_SHORT).show();
				if (mPlayer != null) {
					mPlayer.reset();
				}
				return;
			}
			if (mPlayer != null) {
				mPlayer.reset();
			}
			try {
				mPlayer.setDataSource(url);
				mPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returning null means clients cannot bind; they drive the service with start intents and
	 * broadcasts.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i(TAG, "go==onStartCommand");// 开始服务广播
		Log.i(TAG, "service==onStartCommand");

		// A restart with a null intent has no list to play, so the service stops.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// The list, index and title are read anew on every start command, replacing those of any
		// earlier start.
		itemList = (ArrayList<ChannelItemInfo>) intent.getSerializableExtra("data");
		playItem = intent.getIntExtra("playItem", -1);
		title = intent.getStringExtra("title");
		Log.i(TAG, "title==" + title);
		downloadNotification = new Notification(R.drawable.broadcast_start, "启动广播台", System.currentTimeMillis());
		setNotification();
		// Goes foreground before play, so the service is already in the foreground while the
		// stream prepares.
		startForeground(1, downloadNotification);
		play(playItem);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "go==onDestroy");
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		// Resets the static index so a later instance does not start from a stale position.
		playItem = -1;
		// true also removes the notification.
		stopForeground(true);
		// Pairs with registerReceiver and the phone state listener in onCreate.
		TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(PlayStatusReceiver);
	}

	BroadcastReceiver PlayStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "BroadcastAction" + intent.getAction());
			// Only BROADCAST_PLAY_TO_SERVICE is handled; the enum arrives as a Serializable extra.
			if (BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE.equals(intent.getAction())) {
				TYPE type = (TYPE) intent.getSerializableExtra("type");
				if (type == TYPE.PLAY) {
					// PLAY takes its index from the intent, while PLAY_NEXT and NOTIFICATION_PLAY
					// use the service's own playItem.
					playItem = intent.getIntExtra("playItem", -1);
					play(playItem);
					mhandler.sendEmptyMessage(2);
				} else if (type == TYPE.PLAY_NEXT) {
					playNext();
					mhandler.sendEmptyMessage(2);
				} else if (type == TYPE.PAUSE) {
					pause();
					mhandler.sendEmptyMessage(1);
				} else if (type == TYPE.STOP) {
					stop();
					mhandler.sendEmptyMessage(1);
				} else if (type == TYPE.CLOSE) {
					// CLOSE sends no handler message because the service is shutting down.
					close();
				} else if (type == TYPE.NOTIFICATION_PLAY) {
					// Toggle: a playing stream is stopped, not paused, so the next press
					// re-prepares it from the start.
					if (mPlayer != null && mPlayer.isPlaying()) {
						stop();
						mhandler.sendEmptyMessage(1);
					} else {
						play(playItem);
						mhandler.sendEmptyMessage(2);
					}
				}
			}
		}
	};

	/**
	 * Message 1 shows the start icon after pause or stop, message 2 the pause icon after a play
	 * request; both refresh the item title and re-post the notification.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				downloadNotification.contentView.setImageViewResource(R.id.start_play, R.drawable.start_play);
				downloadNotification.contentView.setTextViewText(R.id.content, itemList.get(playItem).getTitle());
				changeNotificationIntent();
				startForeground(1, downloadNotification);
			} else if (msg.what == 2) {
				downloadNotification.contentView.setImageViewResource(R.id.start_play, R.drawable.pause_play);
				downloadNotification.contentView.setTextViewText(R.id.content, itemList.get(playItem).getTitle());
				changeNotificationIntent();
				startForeground(1, downloadNotification);
			}
		}
	};
}
