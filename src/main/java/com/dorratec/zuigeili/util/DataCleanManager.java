/*
 * Deletes everything inside the app's internal cache directory, depth first, so each entry's
 * children are removed before the entry itself. The cache directory itself is kept.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanManager {

	/**
	 * 清除本应用内部缓存(/data/data/包名/cache)
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory == null ? null : directory.listFiles();
		// Null covers a missing directory, a plain file and an unlistable directory, and recursion
		// stops there.
		if (files == null) {
			return;
		}
		for (File item : files) {
			deleteFilesByDirectory(item);
			item.delete();
		}
	}
}
