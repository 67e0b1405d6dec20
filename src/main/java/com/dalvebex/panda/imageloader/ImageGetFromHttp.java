/*
 * Fetches one image over a blocking HttpURLConnection and decodes it. It returns null on any
 * non-200 answer, I/O error or undecodable body, and the connection is disconnected on every path.
 */
package com.dalvebex.panda.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture over HTTP.
 */
public class ImageGetFromHttp {

	/** The decoded picture at the URL, or null when it cannot be fetched or decoded. */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading are each capped at 15 seconds, so a caller waits at most that
			// long per phase.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
