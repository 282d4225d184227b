package com.dorratec.zuigeili.util;

import android.graphics.drawable.Drawable;

/**
 * 列表图片的加载控制: 列表滚动时加锁, 暂停加载
 */
public class SyncImageLoader {

	/**
	 * 列表滚动时暂停加载; 图片由Universal Image Loader加载, 这里没有排队的任务
	 */
	public void lock() {
	}

	/**
	 * Callbacks for one load: onImageLoad carries the drawable, onError has none.
	 */
	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}
}
