/*
 * Previews a video whose path comes in the "vedio_url" Intent extra. A loading view shows until
 * the player is prepared, and a thumbnail shows until the first play tap. One play button toggles
 * between start and pause. The reset button finishes with result code VIDEO_RESET, while OK and
 * close just finish. The screen brightness read at start is restored whenever the activity pauses.
 */
package com.talvevo.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class VideoTrafficCommonActivity extends Activity implements View.OnClickListener {
	/**
	 * Result code returned only by the reset button. OK and close finish without setting a result,
	 * so the caller gets RESULT_CANCELED.
	 */
	public static final int VIDEO_RESET = 1003;
	private static final String TAG = VideoTrafficCommonActivity.class.getSimpleName();
	private Button id_video_reset, id_ok_video;
	private ImageView id_play_iv, reportcamera_img_close, id_thumbnail_iv;
	private FullScreenVideoView mVideo;
	private View id_loading_view;
	private int orginalLight;
	private String videoUrl;
	/**
	 * True until the first play tap. That tap hides the thumbnail and starts playback, and later
	 * taps toggle between pause and resume.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_traffic_commmon);
		// getData must run before cacheVideo, which passes videoUrl to the player. initView must
		// run before setListener and cacheVideo, which use the views.
		getData();
		initView();
		setListener();
		cacheVideo();
	}

	private void setListener() {
		id_video_reset.setOnClickListener(this);
		id_ok_video.setOnClickListener(this);
		id_play_iv.setOnClickListener(this);
		reportcamera_img_close.setOnClickListener(this);
	}

	private void initView() {
		mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
		id_loading_view = findViewById(R.id.id_loading_view);
		// Brightness is captured once at creation, and onPause writes it back each time.
		orginalLight = LightnessController.getLightness(this);
		id_video_reset = (Button) findViewById(R.id.id_video_reset);
		id_ok_video = (Button) findViewById(R.id.id_ok_video);
		id_play_iv = (ImageView) findViewById(R.id.id_play_iv);
		reportcamera_img_close = (ImageView) findViewById(R.id.reportcamera_img_close);
		id_thumbnail_iv = (ImageView) findViewById(R.id.id_thumbnail_iv);
	}

	private void getData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			videoUrl = bundle.getString(VideoConfig.VEDIO_URL);
		}
		Log.d(TAG, "--->>>videoUrl:" + videoUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LightnessController.setLightness(this, orginalLight);
	}

	private void cacheVideo() {
		Log.d(TAG, "--->>>playVideo");
		mVideo.setVideoPath(videoUrl);
		mVideo.requestFocus();
		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Runs once the path is prepared. It hides the loading view, hands the video's own
				// pixel size to the view, and loads a full-screen thumbnail from the same path.
				id_loading_view.setVisibility(View.GONE);
				int screenWidth = mp.getVideoWidth();
				mVideo.setVideoWidth(screenWidth);
				int screenHeight = mp.getVideoHeight();
				mVideo.setVideoHeight(screenHeight);
				Log.d(TAG, "--->>>playVideo start mp.getVideoWidth():" + mp.getVideoWidth() + ",mp.getVideoHeight():" + mp.getVideoHeight());
				setThumbnailImage(screenWidth, screenHeight);
			}
		});
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the end of playback only the icon resets. isFirst stays false, so the next
				// tap takes the resume branch.
				id_play_iv.setBackgroundResource(R.drawable.ic_play);
			}
		});
	}

	private void setThumbnailImage(int screenWidth, int screenHeight) {
		// The frame is taken from videoUrl and shown until the first play tap hides it.
		Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoUrl, Thumbnails.FULL_SCREEN_KIND);
		id_thumbnail_iv.setImageBitmap(videoThumbnail);
	}

	private void playVideo() {
		mVideo.start();
		id_play_iv.setBackgroundResource(R.drawable.ic_video_restart);
	}


	@Override
	public void onClick(View v) {
		// The intent carries no extras; it only goes with the reset result code.
		Intent intent = new Intent();
		if (v.getId() == R.id.id_play_iv) {
			id_thumbnail_iv.setVisibility(View.GONE);
			if (isFirst) {
				isFirst = false;
				playVideo();
			} else {
				if (mVideo.isPlaying()) {
					mVideo.pause();
					id_play_iv.setBackgroundResource(R.drawable.ic_play);
				} else {
					mVideo.start();
					id_play_iv.setBackgroundResource(R.drawable.ic_video_restart);
				}
			}
		} else if (v.getId() == R.id.id_video_reset) {
			setResult(VIDEO_RESET, intent);
			finish();
		} else if (v.getId() == R.id.id_ok_video || v.getId() == R.id.reportcamera_img_close) {
			finish();
		}
	}
}
