/*
 * Builds its view in code: a black frame with a centered VideoView. startAct checks the URL and
 * launches the screen, and onCreate plays it at once with a MediaController. The screen finishes
 * when the video completes or the frame is tapped; onPause pauses playback and onDestroy stops it.
 */
package com.dalvebex.panda.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a chat video (local file or URL) full screen; it closes when the video ends or the
 * screen is tapped.
 */
public class ScreenVideoPlay extends Activity {
	public static final String EXTRA_VIDEO_URL = "video_url";

	private VideoView videoView;

	public static void startAct(Context context, String videoUrl) {
		if (context == null || TextUtils.isEmpty(videoUrl)) {
			return;
		}
		Intent intent = new Intent(context, ScreenVideoPlay.class);
		intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
		// Starting an Activity from a non-Activity context, such as the application or a service,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		// Full width, with the height taken from the video, centered vertically in the black
		// frame.
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
		// Covers launches that did not go through startAct's empty check.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(url);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			// Releases the media player before the Activity is torn down.
			videoView.stopPlayback();
		}
		super.onDestroy();
	}
}
