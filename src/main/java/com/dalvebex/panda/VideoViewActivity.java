/*
 * Plays the video whose path arrives in the "adress" extra through a Vitamio VideoView. Two
 * background timers talk to the UI only by sending messages to the handler. After preparation, one
 * timer polls the playback position and hides the loading bar once playback moves. The other is a
 * one-shot timer that stops playback twenty seconds after setup and shows the stop layout.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvebex.panda.util.Log;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class VideoViewActivity extends Activity {
	private VideoView mVideoView;
	private LinearLayout progress;
	private Timer mTimer;
	private Button mBackBtn;
	private String path = "";
	private LinearLayout mStopLinearLayout;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		path = getIntent().getStringExtra("adress");
		Log.i(path);
		// When the library check fails, setContentView and initView are skipped and mVideoView
		// stays null, which onConfigurationChanged guards against.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.video_view);

		initView();

	}

	public void initView() {
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		progress = (LinearLayout) findViewById(R.id.infor_bar);
		mStopLinearLayout = (LinearLayout) findViewById(R.id.video_stop_start);
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				mVideoView.start();
				mTimer = new Timer();
				// A 500 ms delay and period mean the first position check happens half a second
				// after playback starts.
				mTimer.schedule(new MyTimer(), 500, 500);

			}
		});
		mVideoView
				.setOnErrorButtonClickListener(new VideoView.OnErrorButtonClickListener() {

					@Override
					public void OnErrorButtonClick() {
						finish();

					}
				});
		mVideoView.setVideoPath(path);
		mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		mVideoView.setMediaController(new MediaController(this));
		// This is scheduled at setup, not in onPrepared, so the twenty seconds include buffering
		// time.
		videoClose();
	}

	private void videoClose() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, 20000);
	}

	/**
	 * Cancels its own timer on the first position above zero, so message 1 is sent once.
	 */
	class MyTimer extends TimerTask {

		public MyTimer() {
			super();
		}

		public void run() {
			if (mVideoView.getCurrentPosition() > 0) {
				mTimer.cancel();
				handler.sendEmptyMessage(1);
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mVideoView != null)
			mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Built during construction on the main thread, so messages from both timer threads are
	 * handled where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress.setVisibility(View.GONE);
				break;
			case 2:
				mStopLinearLayout.setVisibility(View.VISIBLE);
				mVideoView.stopPlayback();
				break;
			default:
				break;
			}
		}
	};
}
