/*
 * Wraps the image loader library behind a lazily built singleton whose private constructor
 * initialises the global ImageLoader and builds one shared set of display options.
 * loadImageUrlList prefetches URLs into the caches on the main thread, and displayImage binds a
 * URL to an ImageView with the same options, so both share placeholders and caching.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.jallerel.talkback.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * ImageLoader辅助Util 适用于单例模式
 */
public class GiftImageLoaderUtil {

	private static GiftImageLoaderUtil instance;
	private Handler handler = null;
	private DisplayImageOptions options;

	/**
	 * The context given on the first call decides which main looper the handler uses; contexts
	 * passed later are ignored.
	 */
	public static GiftImageLoaderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GiftImageLoaderUtil(context);
		}
		return instance;
	}

	private GiftImageLoaderUtil(Context context) {
		handler = new Handler(context.getMainLooper());
		initImageLoader(context);
	}

	/**
	 * 初始化ImageLoader
	 * 
	 * @param context
	 */

	private void initImageLoader(Context context) {
		// Thread pool of 5 at one below normal priority, and a memory cache budget of 2 * 1000 *
		// 1000 = 2,000,000 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1000 * 1000)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();

		// One drawable serves as placeholder while loading, for an empty URI and on failure;
		// results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.channel_chat_pic_icon)
				.showImageForEmptyUri(R.drawable.channel_chat_pic_icon)
				.showImageOnFail(R.drawable.channel_chat_pic_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * 预加载
	 * @param DataList
	 *            (传入List中须实现ImageUrlGet接口)
	 */
	public void loadImageUrlList(final ArrayList<? extends ImageUrlGet> DataList) {
		try {
			// The try only covers posting; exceptions thrown inside run happen later on the main
			// thread and are not caught here.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Iterates a shallow copy, so the caller changing its list before the posted
					// task runs does not disturb the loop.
					ArrayList<? extends ImageUrlGet> images = (ArrayList<? extends ImageUrlGet>) DataList
							.clone();
					for (ImageUrlGet data : images) {
						// The listener callbacks are empty, so the only effect is filling the
						// caches for later displayImage calls.
						ImageLoader.getInstance().loadImage(data.getImageUrl(),
								options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String arg0,
											View arg1) {
									}
									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {
									}
									@Override
									public void onLoadingComplete(String arg0,
											View arg1, Bitmap arg2) {
									}
									@Override
									public void onLoadingCancelled(String arg0,
											View arg1) {
									}
								});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示图片
	 * @param ImgUrl
	 * @param imageView
	 */
	public void displayImage(String ImgUrl, ImageView imageView) {
		displayImage(ImgUrl, imageView, null);
	}

	/**
	 * 显示图片
	 * @param ImgUrl
	 * @param imageView
	 * @param listener
	 */
	public void displayImage(String ImgUrl, ImageView imageView,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(ImgUrl, imageView, options,
				listener);
	}

}
