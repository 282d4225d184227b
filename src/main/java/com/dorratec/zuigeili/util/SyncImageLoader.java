package com.dorratec.zuigeili.util;

import android.graphics.drawable.Drawable;

/**
 * 列表图片的加载控制: 列表滚动时加锁, 暂停加载
 */
public class SyncImageLoader {

	private boolean allowLoad = true;

	public void lock() {
		allowLoad = false;
	}

	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}
}
