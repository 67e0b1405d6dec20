/*
 * Shows a traffic guidance image in a zoomable PhotoView. Its server path comes from the intent
 * and is appended to BASEURL. A MyDialog is shown while the image loads and dismissed when loading
 * ends. After a successful load, the local HH:mm time is written to publish_time_textview.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;

import uk.co.senab.photoview.PhotoView;

/**
 * 交通诱导图
 */
public class TrafficInducedMapActivity extends BaseActivity {

	private Context mContext;

	private String url;
	private PhotoView mImageScan;

	private String TAG = this.getClass().getName();

	private MyDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_induced_map);
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		mContext = TrafficInducedMapActivity.this;
		url = getIntent().getStringExtra("url");

		// With no path, only a toast is shown; initView never runs, so no image is requested.
		if (url == null || url.equals("")) {

			ToastUtil.makeText(TrafficInducedMapActivity.this, "未找到交通诱导图",
					Toast.LENGTH_SHORT).show();

		} else {
			// The extra is a path: "/img/a.jpg" becomes BASEURL + "/img/a.jpg".
			url = ZiGongConfig.BASEURL + url;
			Log.i(TAG, "msg RealTimeTrafficActivity url = " + url);
			Log.i(TAG, "msg RealTimeTrafficActivity title = " + title);
			initView();
		}
	}

	// 初始化布局
	private void initView() {
		mImageScan = (PhotoView) findViewById(R.id.imagepic2);
		pDialog = new MyDialog(TrafficInducedMapActivity.this, true);
		getImageFromServer();
	}

	// 加载图片
	private void getImageFromServer() {
		// Loader settings: thread priority 3, one cached size per image in memory, disk cache
		// files named by MD5, and at most 60 disk files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext.getApplicationContext()).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60).build();
		// Memory and disk caching are both off, so every opening downloads the image again. The
		// rounded displayer uses radius 0, so corners stay square.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		ImageLoader.getInstance().init(config);
		Log.i(TAG, "test_url==" + url + "?t=" + System.currentTimeMillis());	
		ImageLoader.getInstance().displayImage(url, mImageScan,
				options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri,
							View view) {
						Log.i("", "msg    onLoadingStarted ");
						// The dialog's close button is wired each time loading starts, letting the
						// user dismiss the dialog without stopping the load.
						pDialog.getClose().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										pDialog.cancel();
									}
								});
						pDialog.showDialog();
					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason) {
						// The dialog is cancelled on failure, completion and cancellation alike,
						// so it closes however the load ends.
						pDialog.cancel();

					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						pDialog.cancel();
						// The time shown is when the image finished loading, in the device's local
						// time.
						String timeTxt = new SimpleDateFormat("HH:mm")
								.format(System.currentTimeMillis());
						TextView textView = (TextView) findViewById(R.id.publish_time_textview);
						textView.setText(timeTxt);
					}

					@Override
					public void onLoadingCancelled(
							String imageUri, View view) {
						pDialog.cancel();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
