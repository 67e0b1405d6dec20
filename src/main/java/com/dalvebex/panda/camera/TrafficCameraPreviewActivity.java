/*
 * Shows a photo taken by the caller, read from a file path in the starting Intent, and lets the
 * user retake it, use it, go to the next step, or close. onCreate runs initView, initListener,
 * then initData; the last two depend on the views found by the first. The retake, use and next
 * buttons each return RESULTCODE_PREVIEW_PHOTO with a different TRAFFIC_* value under the
 * TYPE_TRAFFIC_PREVIEW_RESULT extra. finish() is overridden so the screen only closes after a
 * click handler sets the private finish flag, and any earlier finish() call is ignored.
 */
package com.dalvebex.panda.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.R;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.umeng.analytics.MobclickAgent;

public class TrafficCameraPreviewActivity extends BaseThemeActivity implements
		View.OnClickListener {
	
	/**
	 * 重新拍照按钮
	 */
	private Button btnReTake;
	/**
	 * 使用本张照片按钮
	 */
	private Button btnSend;
	/**
	 * 关闭按钮
	 */
	private ImageView imgClose;
	/**
	 * 预览图
	 */
	private ImageView imgPreview;
	
	public static final String PREVIEW_PHOTO_PATH_KEY = "sdfsdfsd";
	
	/**
	 * 是否进入查看下个流程界面判断标识 key
	 */
	public static final String PREVIEW_PHOTO_NEXTLINE_VISIBLITY = "SDFSDFSDF";
	
	private String path;
	/**
	 * Built in initImageLoader, which initData calls before displayImage, so it is never null when
	 * the image is requested.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Runtime class name, so a subclass reports its own name to page tracking in onResume and
	 * onPause.
	 */
	public final String TAG = getClass().getName();
	
	/**
	 * 跳往下一步结果标识
	 */
	public static final int TRAFFIC_NEXT_RESULT = 1122867;
	
	/**
	 * 重新拍照结果标识
	 */
	public static final int TRAFFIC_RESET_RESULT = 1122884;

	/**
	 * 使用本张照片结果标识
	 */
	public static final int TRAFFIC_OK_RESULT = 1122901;

	/**
	 * 下一步按钮
	 */
	private Button picpreview_btn_next;
		
	/**
	 * 下一步按钮上边的细线 
	 */
	private View picpreview_btn_next_line;

	/**
	 * 该类型返回时返回结果信息
	 */
	public static final String TYPE_TRAFFIC_PREVIEW_RESULT = "RESULT";
	
	/**
	 * 预览回传信息码
	 */
	public static final int RESULTCODE_PREVIEW_PHOTO = 1127236;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_traffic_camera_preview);
		
		// Must run first: initListener and initData call methods on the view fields, which stay
		// null until findViewById has filled them.
		initView();
		initListener();
		initData();

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Page start here is paired with onPageEnd in onPause, so each visible period is counted
		// once under TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 初始化控件显示数据
	 */
	private void initData(){
		//初始化图片加载管理类
		initImageLoader();
		//初始化控件显示数据
		Intent intent = this.getIntent();
		path = intent.getStringExtra(PREVIEW_PHOTO_PATH_KEY);
		System.out.println(path+"-------------------77777777777");
		ImageLoader.getInstance().displayImage("file://"+path, imgPreview, options);
		// Defaults to true, so a caller that sends no flag gets the next button and its divider
		// line shown.
		boolean isEqual = intent.getBooleanExtra(PREVIEW_PHOTO_NEXTLINE_VISIBLITY, true);
		picpreview_btn_next_line.setVisibility(  isEqual ? View.VISIBLE :View.GONE);
		picpreview_btn_next.setVisibility( isEqual ? View.VISIBLE :View.GONE);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		imgPreview = (ImageView) findViewById(R.id.picpreview_img_preview);
		imgClose = (ImageView) findViewById(R.id.picpreview_img_close);
		btnReTake = (Button) findViewById(R.id.picpreview_btn_retake);
		btnSend = (Button) findViewById(R.id.picpreview_btn_send);
		picpreview_btn_next_line = findViewById(R.id.picpreview_btn_next_line);
		picpreview_btn_next = (Button) findViewById(R.id.picpreview_btn_next);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		imgClose.setOnClickListener(this);
		
		btnReTake.setOnClickListener(this);
		
		btnSend.setOnClickListener(this);
		
		picpreview_btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picpreview_img_close:
			// The flag must be set before finish(), or the override below returns without closing.
			finish = true;
			finish();
			// Close sets no result and opens SlidingMeanActivity after finishing this screen,
			// instead of returning to the caller.
			startActivity(new Intent(this, SlidingMeanActivity.class));
			break;
		case R.id.picpreview_btn_send:
			Intent intent = new Intent();
			intent.putExtra(TYPE_TRAFFIC_PREVIEW_RESULT, TRAFFIC_OK_RESULT);
			// All three result buttons use the same result code, so the caller tells them apart
			// only by the TRAFFIC_* value in the extra.
			setResult(RESULTCODE_PREVIEW_PHOTO, intent);
			finish = true;
			finish();
			break;
		case R.id.picpreview_btn_retake:
			Intent intent_reset = new Intent();
			intent_reset.putExtra(TYPE_TRAFFIC_PREVIEW_RESULT, TRAFFIC_RESET_RESULT);
			setResult(RESULTCODE_PREVIEW_PHOTO, intent_reset);
			finish = true;
			finish();
			break;
		case R.id.picpreview_btn_next:
			Intent intentnext = new Intent();
			intentnext.putExtra(TYPE_TRAFFIC_PREVIEW_RESULT, TRAFFIC_NEXT_RESULT);
			setResult(RESULTCODE_PREVIEW_PHOTO, intentnext);
			finish = true;
			finish();
			break;
		default:
			break;
		}
	}



	/**
	 * 只有点击按钮置位后才真正关闭页面
	 */
	private boolean finish = false;
	/**
	 * Only passes through to the framework when a click handler has set the flag; any other
	 * finish() call leaves the activity open.
	 */
	@Override
	public void finish() {
		if(finish){
			super.finish();
		}
		
	}
	
	/**
	 * 初始化图片加载工具类
	 */
	private void initImageLoader(){
		// Thread priority NORM_PRIORITY - 2 is 5 - 2 = 3, so loading runs below normal priority;
		// the disc cache is capped at 60 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 缓存文件名用URI的MD5值
				.discCacheFileCount(60)
				.build();//开始构建
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)) // 圆角大小
				.build();
		
		ImageLoader.getInstance().init(config);
	}
	
}
