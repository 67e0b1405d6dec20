package com.jallerel.talkback.utils;

/**
 * ImageGet 接口 用于GiftImageLoaderUtil的预加载图片
 */
public interface ImageUrlGet {
	/**
	 * URL to preload. It may be null or empty, in which case the loader falls back to the
	 * empty-URI placeholder.
	 */
	public String getImageUrl();
}
