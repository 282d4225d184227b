/*
 * Shows resId at once. When the URL is non-empty, Universal Image Loader then fetches the image
 * using the app-wide options, with resId as the loading, empty-URI and failure image.
 */
package com.dorratec.zuigeili.util;

import android.widget.ImageView;

import com.dorratec.zuigeili.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 异步加载图片: 先显示默认图片, 在后台下载后再显示
 */
public class AsynImageLoader {

	public void showImageAsyn(ImageView imageView, String url, int resId) {
		imageView.setImageResource(resId);
		if (StringUtil.isEmpty(url)) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(MyApplication.options)
				.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
