/*
 * Image-loader listener that fades an image in over 500 ms the first time a given URI finishes
 * loading, and skips the fade on later loads of the same URI.
 */
package com.dalvebex.panda.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static and synchronized, so a URI recorded through any listener instance counts as already
	 * shown for all of them.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.i("", "loadedImage");
		if (loadedImage != null) {
			Log.i("", "========onLoadingComplete============");
			// The cast requires that this listener is only attached to ImageView targets.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
