/*
 * Fades each successfully loaded image in over 500 ms only the first time its URI is seen, keeping
 * seen URIs in one static synchronized list so later displays of the same URI appear without
 * animation.
 */
package com.dj.zigonglanternfestival.custom;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载时的监听器
 * 
 * 在图片加载的过程中，只有在图片未加载完成时为其添加一个渐现动画，这样避免了过多低效的重复动画
 * 因为每张图片都只需经历这一过程一次，第二次显示的时候就不需要再进行动画操作。
 */

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so every listener instance shares it; each distinct URI that loads adds one entry.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.i("", "loadedImage");
		// A null bitmap leaves the URI unrecorded, so a later successful load of it still fades
		// in.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
			Log.i("",
					"========onLoadingComplete============:"
							+ ImageLoader.getInstance().getMemoryCache().keys().size());
		}
	}
}
