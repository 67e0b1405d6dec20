/*
 * Previews a captured photo and, when the result type marks a video, offers a play control that
 * swaps the image for a VideoView playing the local video file until it completes. initData must
 * run before initView, because initView decodes the photo path and sets the play control's
 * visibility from the values initData read. Buttons close the screen with a result for the caller:
 * retake returns code 177 and send returns RESULT_OK, both echoing result_type back, while close
 * finishes without setting one.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.Log;
import com.umeng.analytics.MobclickAgent;

public class PicPreviewActivity extends BaseThemeActivity implements
		View.OnClickListener
{
	public final String TAG = this.getClass().getName();
	private ImageView imgPreview;
	private ImageView imgClose;
	private Button btnReTake;
	private Button btnSend;
	private String pathName;
	private String nativeVideoPath;
	private View id_video_play;
	private String resultType;
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picpreview);
		initData();

		initView();

		initListener();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * When extras are missing, pathName, resultType and nativeVideoPath stay null; when extras
	 * exist but a key is absent, that field gets an empty string.
	 */
	private void initData()
	{
		Intent intent = getIntent();
		if (null == intent)
			return;
		if (null != intent.getExtras())
		{
			pathName = intent.getExtras().getString("report_path", "");
			resultType = intent.getExtras().getString("result_type", "");
			nativeVideoPath = intent.getExtras().getString("native_video_path", "");
			Log.w("info", "msg-->:resultType:      >>: new : " + resultType);
		}
	}

	private void initView()
	{
		imgPreview = (ImageView) findViewById(R.id.picpreview_img_preview);
		imgClose = (ImageView) findViewById(R.id.picpreview_img_close);
		btnReTake = (Button) findViewById(R.id.picpreview_btn_retake);
		btnSend = (Button) findViewById(R.id.picpreview_btn_send);
		id_video_play = findViewById(R.id.id_video_play);
		// BitmapFactory.decodeFile returns null when the path cannot be decoded, which leaves the
		// preview empty.
		Bitmap bitmap = BitmapFactory.decodeFile(pathName);
		imgPreview.setImageBitmap(bitmap);
		videoView = (VideoView) findViewById(R.id.id_videoView);
		Log.w("info", "msg-->:ZiGongConfig.RESULT_VIDIO:     >>:  " + ZiGongConfig.RESULT_VIDIO);
		Log.w("info", "msg-->:resultType:      >>:  " + resultType);
		// The play control is shown only when result_type equals ZiGongConfig.RESULT_VIDIO; a null
		// type hides it.
		if (null != resultType && resultType.equals(ZiGongConfig.RESULT_VIDIO))
		{
			id_video_play.setVisibility(View.VISIBLE);
		}
		else
		{
			id_video_play.setVisibility(View.GONE);
		}
	}

	private void initListener()
	{
		imgClose.setOnClickListener(this);
		btnReTake.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		id_video_play.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		int id = view.getId();
		if (id == R.id.picpreview_img_close)
		{
			// No result is set here, so the caller receives RESULT_CANCELED.
			finish();
		}
		else if (id == R.id.picpreview_btn_retake)
		{
			intent.putExtra("result_type", resultType);
			this.setResult(177, intent);
			finish();
		}
		else if (id == R.id.picpreview_btn_send)
		{
			intent.putExtra("result_type", resultType);
			this.setResult(RESULT_OK, intent);
			finish();
		}
		else if (id == R.id.id_video_play)
		{
			playNativeVideo(nativeVideoPath);
		}
	}

	private void showImage()
	{
		id_video_play.setVisibility(View.VISIBLE);
		imgPreview.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
	}

	private void hideImage()
	{
		id_video_play.setVisibility(View.GONE);
		imgPreview.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the image and play control, then plays the video; the completion listener restores the
	 * image view so the clip can be played again.
	 */
	private void playNativeVideo(String path)
	{
		hideImage();
		Uri uri = Uri.parse(path);
		videoView.setVideoURI(uri);
		videoView.start();
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				showImage();
			}
		});
	}

	private void stopNativeVideo()
	{
		// The check lets onDestroy call this whether or not a video was ever started.
		if (videoView != null && videoView.isPlaying())
			videoView.stopPlayback();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		stopNativeVideo();
	}

}
