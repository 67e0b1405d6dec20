/*
 * Shows the channel's music list, lets the user play or stop a track and set the music volume, and
 * keeps the view in step with replies that arrive as broadcasts. onCreate builds the views and an
 * adapter over an empty list, registers the receiver, then asks TalkOP for the list behind a
 * progress dialog. The receiver replaces the adapter contents on a list message and moves
 * currentid on play and stop replies. The adapter reads currentid on every bind to decide which
 * row shows the stop icon, and the receiver is unregistered in onDestroy.
 */
package com.jallerel.talkback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.MusicBean;
import com.jallerel.talkback.data.MusicListInfo;
import com.jallerel.talkback.function.TalkOP;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

public class MusicListActivity extends BaseActivity implements View.OnClickListener {
	private ArrayList<MusicBean> musicList = new ArrayList<MusicBean>();
	private ListView lv_music_list;
	private SeekBar sb_music_volume;
	private TextView tv_volume_num;
	/**
	 * Id of the track shown as playing; -1 means none, and a successful stop reply resets it to
	 * -1.
	 */
	private int currentid = -1;
	/**
	 * Static, so the last chosen level survives leaving and reopening this screen within the same
	 * process; the default 0.1 shows as 10%.
	 */
	private static double volume=0.1;
    private QuickAdapter<MusicBean> adapter;
    private BroadcastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list_layout);
		// initView runs before initBroad so the adapter already exists when a broadcast arrives,
		// and the receiver is registered before initData sends its request so the reply can be
		// handled.
		initView();
		initBroad();
		initData();
	}
	
	private void initBroad() {
		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.jallerel.talkback.recieve_channel_music_change")) {
					dismissProgressDialog();
					String data = intent.getStringExtra("data");
					// Absent or empty payloads are ignored, and a payload that fails to parse is
					// dropped silently, leaving the list and currentid as they were; the progress
					// dialog is closed either way.
					if (data != null&&!data.equals("")) {
						try {
							MusicListInfo info = JSON.parseObject(data, MusicListInfo.class);
							currentid = info.getCurrentId();
							if(adapter!=null){
								adapter.replaceAll(info.getMusicList());
							}else{
								setAdapter();
							}
						} catch (Exception e) {
						}
					}
				} else if(intent.getAction().equals("com.jallerel.talkback.recieve_channel_music_play_call")){
					String data = intent.getStringExtra("data");
					// Payload has the form "id-rc": "5-1" makes track 5 current and redraws the
					// rows, while "5-0" only shows a failure toast. A payload that does not split
					// into exactly two parts is ignored.
					String[] infos = data.split("-");
					if (infos.length==2) {
						String rc=infos[1];
						int id=Integer.parseInt(infos[0]);
						if (rc!=null && rc.equals("1")) {
							currentid=id;
							adapter.notifyDataSetChanged();
						}else{
							showToast("播放失败");
						}
					}
				}else if(intent.getAction().equals("com.jallerel.talkback.recieve_channel_music_stop_call")){
					String data = intent.getStringExtra("data");
					// Same "id-rc" form; on success currentid returns to -1 whatever id was sent,
					// so every row hides its stop icon.
					String[] infos = data.split("-");
					if (infos.length==2) {
						String rc=infos[1];
						int id=Integer.parseInt(infos[0]);
						if (rc!=null && rc.equals("1")) {
							currentid=-1;
							adapter.notifyDataSetChanged();
						}else{
							showToast("停止失败");
						}
					}
				}
			}
		};
		//  收到音乐变化消息的广播
		IntentFilter filter = new IntentFilter("com.jallerel.talkback.recieve_channel_music_change");
		//  收到播放音乐返回消息的广播
		filter.addAction("com.jallerel.talkback.recieve_channel_music_play_call");
		//  收到停止音乐返回消息的广播
		filter.addAction("com.jallerel.talkback.recieve_channel_music_stop_call");
		registerReceiver(receiver, filter);
	}
	
	private void initData() {
		TalkOP.getInstance(getApplicationContext()).getMusicList();
		showProgressDialog("正在获取数据，请稍候", true);
	}
	
	private void initView() {
		findViewById(R.id.navigation_back).setOnClickListener(this);
		lv_music_list = (ListView) findViewById(R.id.lv_music_list);
		sb_music_volume = (SeekBar) findViewById(R.id.sb_music_volume);
		tv_volume_num=(TextView) findViewById(R.id.tv_volume_num);
		tv_volume_num.setText("音量调节："+(int)(volume * 100)+"%");
		// The thumb position is scaled from the stored fraction: with a max of 100 and a volume of
		// 0.1 it starts at 10.
		sb_music_volume.setProgress((int)(volume * sb_music_volume.getMax()));
		sb_music_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Volume is sent to TalkOP only when the drag ends: progress 37 of max 100 gives
				// 0.37, which is stored in the static field and shown as 37%.
				volume = (double) seekBar.getProgress()/(double) seekBar.getMax();
				TalkOP.getInstance(getApplicationContext()).setMusicVolume(volume);
				tv_volume_num.post(new Runnable() {
					
					@Override
					public void run() {
						tv_volume_num.setText("音量调节："+(int)(volume * 100)+"%");
					}
				});
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This local copy shadows the field, so dragging only updates the label; the
				// stored and sent volume change in onStopTrackingTouch.
				final double volume = (double) progress/(double) seekBar.getMax();
				tv_volume_num.post(new Runnable() {
					
					@Override
					public void run() {
						tv_volume_num.setText("音量调节："+(int)(volume * 100)+"%");
					}
				});
			}
		});
		
		setAdapter();
		lv_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MusicBean music=adapter.getItem(position);
				// Tapping the track already playing does nothing; any other track sends a play
				// request, and the highlight moves only when the play reply reports success.
				if (music.getId()!=currentid) {
					TalkOP.getInstance(getApplicationContext()).playMusic(music.getId());
				}
			}
		});
	}
	
	/**
	 * Builds a fresh adapter over the musicList field and attaches it; the receiver later swaps
	 * new data in with replaceAll instead of rebuilding the adapter.
	 */
	public void setAdapter(){
		adapter=new QuickAdapter<MusicBean>(this, R.layout.item_music_list, musicList){
			
			@Override
			protected void convert(BaseAdapterHelper helper, MusicBean item) {
				helper.setText(R.id.tv_music_name, item.getName());
				// Only the row matching currentid shows the stop icon, and its click sends a stop
				// for currentid; INVISIBLE rather than GONE keeps the row layout the same for the
				// other rows.
				if (currentid==item.getId()) {
					helper.getView(R.id.iv_stop_music).setVisibility(View.VISIBLE);
					helper.getView(R.id.iv_stop_music).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TalkOP.getInstance(getApplicationContext()).stopMusic(currentid);
						}
					});
				} else {
					helper.getView(R.id.iv_stop_music).setVisibility(View.INVISIBLE);
				}
			}
		};
		lv_music_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy so that broadcasts no longer reach
		// the finishing activity.
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
