/*
 * Measures a path, summing file lengths recursively when the path is a folder. It then converts
 * the byte count to the requested unit and rounds it to two decimals. A path that does not exist,
 * a null path, or any exception gives 0.
 */
package com.dalvebex.panda.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of a file or folder in the unit asked for.
 */
public class FileSizeUtil {
	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/** Size of the file, or of everything below the folder, in B/KB/MB/GB (1-4), two decimals. */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = 0;
		try {
			File file = new File(filePath);
			size = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatFileSize(size, sizeType);
	}

	private static long getFileSize(File file) {
		return file.exists() ? file.length() : 0;
	}

	private static long getFileSizes(File dir) {
		long size = 0;
		File[] list = dir.listFiles();
		// listFiles returns null for an unreadable folder or on an I/O error. Such a folder then
		// counts as empty.
		if (list == null) {
			return 0;
		}
		for (File f : list) {
			size += f.isDirectory() ? getFileSizes(f) : f.length();
		}
		return size;
	}

	private static double formatFileSize(long fileS, int sizeType) {
		double v;
		switch (sizeType) {
		case SIZETYPE_B:
			v = fileS;
			break;
		case SIZETYPE_KB:
			v = fileS / 1024.0;
			break;
		case SIZETYPE_MB:
			v = fileS / 1048576.0;
			break;
		case SIZETYPE_GB:
			v = fileS / 1073741824.0;
			break;
		// An unknown sizeType falls back to plain bytes.
		default:
			v = fileS;
		}
		// Rounding is half-up to two places. For example, 1536 bytes in KB gives 1.5, and
		// 1,000,000 bytes in MB gives 0.953674..., which becomes 0.95.
		return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
