/*
 * Full-screen viewer for one image, whose URL arrives in the imageUrl intent extra and is shown in
 * a zoomable PhotoView. onCreate must run initImageLoader, initData and initView in that order.
 * The loader and display options must exist, and the URL must already be read, before initView
 * asks refreshCurrentPicture to display the image. Resume and pause report the page to Umeng
 * analytics under the class name, and the back key closes the screen with a slide-to-right
 * animation.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.photoview.PhotoView;

public class LoadingSysImgActivity extends BaseThemeActivity{
	private final String TAG = getClass().getName();
	private Context context;
	private PhotoView photoView;
	private String imageUrl;
	private DisplayImageOptions options;
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	context = this;
	    	setContentView(R.layout.activity_loading_sys_img);
	    	initImageLoader();
	    	initData();
	    	initView();
    }
    public void initImageLoader(){
		// Configures the shared ImageLoader singleton with lowered thread priority, a single
		// cached size per image in memory, and a disk cache capped at 60 files named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)
				.build();
		ImageLoader.getInstance().init(config);
		// The same placeholder covers loading, an empty URL and failure, and a radius of 0 means
		// no rounded corners.
		options = new DisplayImageOptions.Builder()
		        .showStubImage(R.drawable.yd_default_img)							//设置图片在下载前显示的图片
		        .showImageForEmptyUri(R.drawable.yd_default_img)					//设置图片Uri为空或是错误的时候显示的图片
		        .showImageOnFail(R.drawable.yd_default_img)							//设置图片加载或解码过程中发生错误显示的图片
		        .cacheInMemory(true)												//设置下载的图片是否缓存在内存中
		        .cacheOnDisc(true)													//设置下载的图片是否缓存在SD卡中
		        .displayer(new RoundedBitmapDisplayer(0)) 							//设置图片显示方式（圆角半径为0）
		        .build();															//创建配置过得DisplayImageOption对象
	}
    private void initData() {
    		imageUrl = getIntent().getStringExtra("imageUrl");
    		Log.d(TAG, "imageUrl:" + imageUrl);
	}
    private void initView() {
    		photoView = (PhotoView) findViewById(R.id.sys_img_pv);
    		refreshCurrentPicture(photoView,imageUrl);
    }
    private void refreshCurrentPicture(ImageView sys_imageview, String imageUrl) {
		// A null or empty URL clears the view instead of being passed to the loader.
		if(imageUrl == null || imageUrl.equals("")){
			sys_imageview.setImageDrawable(null);
			return ;
		}
	    ImageLoader.getInstance().displayImage(imageUrl, sys_imageview, options);
	}
  	@Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
    
  	public void finishCoverToRight() {
		overridePendingTransition(R.anim.remain, R.anim.out_to_right);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the remain and out_to_right transition and finishes. The method returns false
		// for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishCoverToRight();
			Log.d(TAG, "KEYCODE_BACK1");
		}
		return false;
	}
    
}
