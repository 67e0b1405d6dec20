/*
 * Derives display sizes from the screen width. The height follows the source's aspect ratio, falls
 * back to 16:9 when the source size is unknown, and for circle posts is capped at the 16:9 height.
 */
package com.dalvebex.panda.utils;

import android.content.Context;

/**
 * Display sizes {width, height} for videos and pictures laid out over the screen width.
 */
public class FillScreenWidthCalculateUtil {

	/** Full screen width, height scaled to keep the source's aspect ratio. */
	public static int[] getCalculateVideoSize(Context context, int width, int height) {
		int screenWidth = AndroidUtil.getScreenWidth(context);
		if (width <= 0 || height <= 0) {
			return getVideoSize_16_9(context);
		}
		// The long cast keeps screenWidth * height from overflowing an int. On a 1080 px screen, a
		// 1920x1080 source gives 1080*1080/1920 = 607.
		return new int[] { screenWidth, (int) ((long) screenWidth * height / width) };
	}

	/** Landscape content of a circle post: screen width, aspect ratio kept, at most 16:9 tall. */
	public static int[] getCalculateCircleContentVideoAndImageSize(Context context, int width, int height) {
		int[] size = getCalculateVideoSize(context, width, height);
		int[] max = getVideoSize_16_9(context);
		// A portrait 720x1280 source would be 1920 px tall on that screen, so it is cut to 607,
		// the 16:9 height.
		if (size[1] > max[1]) {
			size[1] = max[1];
		}
		return size;
	}

	/** Screen width by 9/16 of it. */
	public static int[] getVideoSize_16_9(Context context) {
		int screenWidth = AndroidUtil.getScreenWidth(context);
		return new int[] { screenWidth, screenWidth * 9 / 16 };
	}
}
