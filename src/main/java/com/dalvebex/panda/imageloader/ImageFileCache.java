/*
 * Stores downloaded bitmaps as PNG files in one folder under Util.cacheFilePath and reads them
 * back by URL. saveBitmap and getImage map a URL to the same file name through
 * convertUrlToFileName. A read refreshes the file's modified time, and a file that no longer
 * decodes is deleted.
 */
package com.dalvebex.panda.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvebex.panda.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Disk cache of downloaded images, one file per URL under the app's cache folder.
 */
public class ImageFileCache {
	private static final String CACHE_DIR = "ImgCach";
	private static final String SUFFIX = ".cach";

	/** The cached image of the URL, or null when there is none (or it cannot be decoded). */
	public Bitmap getImage(final String url) {
		if (url == null) {
			return null;
		}
		String path = getDirectory() + "/" + convertUrlToFileName(url);
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			// An undecodable file is removed so the next lookup reports a miss instead of failing
			// again.
			file.delete();
			return null;
		}
		// Touching the file makes its modified time track the last read rather than the write.
		file.setLastModified(System.currentTimeMillis());
		return bmp;
	}

	public void saveBitmap(Bitmap bm, String url) {
		if (bm == null || url == null) {
			return;
		}
		File dir = new File(getDirectory());
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		File file = new File(dir, convertUrlToFileName(url));
		try {
			OutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** File name for a URL: a hash of the whole URL, its last path segment and the cache suffix. */
	public String convertUrlToFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		name = name.replaceAll("[^A-Za-z0-9._-]", "_");
		if (name.length() == 0) {
			name = Integer.toHexString(url.hashCode());
		}
		// Example: a URL ending in "/a b.png" gives "a_b.png", prefixed with the hex hash of the
		// full URL and "_" and followed by ".cach"; the hash keeps equal names from different URLs
		// apart.
		return Integer.toHexString(url.hashCode()) + "_" + name + SUFFIX;
	}

	public String getDirectory() {
		return Util.cacheFilePath + "/" + CACHE_DIR;
	}
}
