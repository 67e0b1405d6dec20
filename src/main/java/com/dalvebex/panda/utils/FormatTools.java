/*
 * An eagerly created shared instance that decodes a stream into a bitmap and can wrap that bitmap
 * in a drawable.
 */
package com.dalvebex.panda.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Conversions between streams, bitmaps and drawables.
 */
public class FormatTools {
	private static FormatTools tools = new FormatTools();

	public static FormatTools getInstance() {
		return tools;
	}

	public Bitmap InputStream2Bitmap(InputStream is) {
		if (is == null) {
			return null;
		}
		// decodeStream returns null for data it cannot decode. The stream is not closed here, so
		// closing it stays with the caller.
		return BitmapFactory.decodeStream(is);
	}

	/** Decodes the stream into a drawable; null when the stream is null or not an image. */
	public Drawable InputStream2Drawable(InputStream is) {
		Bitmap bitmap = InputStream2Bitmap(is);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
