/*
 * Process-wide in-memory bitmap cache keyed by string, with its limit measured in bytes and set to
 * a quarter of the app's memory class. Every bitmap that leaves the cache is kept through a soft
 * reference in a shared static set, for possible reuse elsewhere.
 */
package com.dorratec.zuigeili.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashSet;

public class BitmapLruCache {

	public static HashSet<SoftReference<Bitmap>> mReusableBitmaps = new HashSet<SoftReference<Bitmap>>();
	private static BitmapLruCache mInstance;
	private LruCache<String, Bitmap> mMemoryCache;

	private BitmapLruCache(Context context) {
		ActivityManager service = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass reports megabytes; for example 64 gives 67108864 bytes and a cache limit
		// of 16777216.
		int totalMem = service.getMemoryClass() * 1024 * 1024;
		int cacheSize = totalMem / 4;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// LruCache calls this on eviction, on replacement by put and on removal, so each
				// displaced bitmap lands in the set, and the GC may still reclaim it.
				mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue));
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts bytes so the size matches the byte limit; a 100x100 ARGB_8888 bitmap has
				// 400-byte rows, giving 40000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static BitmapLruCache getInstance(Context context) {
		// The context is used only on the first call, when the cache is sized.
		if (mInstance == null) {
			mInstance = new BitmapLruCache(context);
		}
		return mInstance;
	}

	public Bitmap getBitmap(String key) {
		return mMemoryCache.get(key);
	}

	public void putBitmap(String key, Bitmap value) {
		mMemoryCache.put(key, value);
	}

}
