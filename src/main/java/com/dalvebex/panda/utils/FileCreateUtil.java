/*
 * Walks a fixed list of directory paths from Util and creates each one, together with its parents,
 * if it does not exist yet. The per-folder results are ignored.
 */
package com.dalvebex.panda.utils;

import java.io.File;

/**
 * Creates the app's working folders (project, cache, data, call, temp, grid data, news caches,
 * video) that Util's paths point into; they have to exist before files are written there.
 */
public class FileCreateUtil {

	public static void initCreateFile() {
		String[] dirs = new String[] { Util.projectFilePath, Util.cacheFilePath, Util.dataFilePath,
				Util.callFilePath, Util.tempFilePath, Util.appDataFilePath, Util.newsContentFilePath,
				Util.newsColumnFilePath, Util.newsChannelFilePath, Util.VIDEO_DIR };
		for (String dir : dirs) {
			createDir(dir);
		}
	}

	public static boolean createDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			File file = new File(path);
			// A plain file already at the path also counts as existing and yields true. mkdirs
			// creates missing parent folders as well.
			return file.exists() || file.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
